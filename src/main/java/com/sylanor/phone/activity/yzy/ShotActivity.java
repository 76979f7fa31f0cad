/*
 * Loads the picture at the path, puts a CropView into the frame, and turns a confirm into an
 * overwrite of that same file. CropView keeps two rectangles in view coordinates: where the
 * picture is drawn, and what the user dragged. getCut maps the second back into picture pixels.
 * The "isre" pref is the result the caller reads: true after confirm, false after cancel or back.
 */
package com.sylanor.phone.activity.yzy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.annotation.InjectView;

/**
 * 裁剪题目图片: shows the picture at extra "imgpath"; a drag marks the part to keep. 确定 writes the
 * cut (or the untouched picture) back to the same path and sets pref "isre" true, so
 * EditTaskActivity uploads it; 取消 or back sets "isre" false.
 */
public class ShotActivity extends BaseActivity {
    @InjectView(id = R.id.imgvi_back, click = "onClick")
    private ImageView back;
    @InjectView(id = R.id.txtvi_header)
    private TextView header;
    @InjectView(id = R.id.flay_shot)
    private FrameLayout frame;
    @InjectView(id = R.id.but_shot_ok, click = "onClick")
    private Button ok;
    @InjectView(id = R.id.but_shot_cancel, click = "onClick")
    private Button cancel;
    private String imgpath;
    /**
     * Both rectangles depend on this view's size, so the cut is read from it, not from the file.
     */
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shot_activity);
        header.setText(ActivityUtils.getString(this, R.string.shot_title));
        imgpath = getIntent().getStringExtra("imgpath");
        // A missing or unreadable picture leaves CropView with a null bitmap. It then draws
        // nothing and returns no cut.
        cropView = new CropView(this, MobileUtil.loadBitmapByPath(imgpath));
        frame.addView(cropView);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_shot_ok:
                Bitmap cut = cropView.getCut();
                // With no usable cut the file stays as it was, but "isre" is still set true and
                // the result is OK.
                if (cut != null) {
                    MobileUtil.saveImage(cut, imgpath);
                }
                ShareUtils.putBoolean("isre", true);
                setResult(RESULT_OK);
                finish();
                break;
            default:
                // Cancel and the back icon go through the onBackPressed override below, so both
                // set "isre" false.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The pref is written before the screen closes, so the caller sees false on return.
        ShareUtils.putBoolean("isre", false);
        super.onBackPressed();
    }

    /** Draws the picture fitted to the view and the rectangle dragged over it. */
    static class CropView extends View {
        private final Bitmap bitmap;
        /**
         * Recomputed on every draw. Touches are clamped to it, and getCut maps through it.
         */
        private final RectF shown = new RectF();
        private final RectF cut = new RectF();
        private final Paint paint = new Paint();
        /**
         * Where the current drag began, in view coordinates.
         */
        private float startX, startY;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.RED);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null) {
                return;
            }
            // One scale fits the whole picture, centred. A 1000x500 picture in a 500x500 view
            // gives scale 0.5 and is drawn at (0, 125) to (500, 375).
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
            shown.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            canvas.drawBitmap(bitmap, null, shown, null);
            // An empty rectangle means nothing has been dragged yet, and no frame is drawn.
            if (!cut.isEmpty()) {
                canvas.drawRect(cut, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touches are clamped into the drawn picture, so the cut never leaves it. Before the
            // first draw, shown is all zero and every touch clamps to the top-left corner.
            float x = Math.max(shown.left, Math.min(shown.right, event.getX()));
            float y = Math.max(shown.top, Math.min(shown.bottom, event.getY()));
            // Only a press sets the anchor. Moves and the release stretch the rectangle from it,
            // and a new press replaces the old rectangle.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = x;
                startY = y;
            }
            cut.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
            invalidate();
            return true;
        }

        /** The marked part of the picture, or null when nothing usable was marked. */
        Bitmap getCut() {
            // A rectangle smaller than 10 view pixels on either side, such as a plain tap, counts
            // as no cut.
            if (bitmap == null || cut.width() < 10 || cut.height() < 10) {
                return null;
            }
            // Width alone gives the factor because the fit used one scale for both axes. With the
            // example above, scale is 2, and a drag from (100, 150) to (300, 250) becomes the
            // picture rectangle (200, 50, 400, 250).
            float scale = bitmap.getWidth() / shown.width();
            Rect r = new Rect((int) ((cut.left - shown.left) * scale), (int) ((cut.top - shown.top) * scale),
                    (int) ((cut.right - shown.left) * scale), (int) ((cut.bottom - shown.top) * scale));
            // This keeps float rounding from reaching past the bitmap's edges, which createBitmap
            // would reject.
            r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        }
    }
}
