/*
 * Shows a full-screen image from the local path in the intent's "localUrl" extra.
 * MobileUtil.readBitmapAutoSize decodes it with bounds 720 and 1280, and the result goes into an
 * EasePhotoView. Tapping the cancel image or pressing back finishes the screen.
 */
package com.sylanor.phone.activity.yjt;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.widget.photoview.EasePhotoView;
import com.sylanor.phone.R;

public class ShowBigImageActivity extends EaseBaseActivity {

    private static final String TAG = "ShowBigImage";
    private EasePhotoView image;
    private String path;
    private ImageView imageBack;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ease_activity_show_big_image);
        super.onCreate(savedInstanceState);
        image = (EasePhotoView) findViewById(R.id.image);
        imageBack=(ImageView) findViewById(R.id.cancel);
        path = getIntent().getExtras().getString("localUrl");
            // The path comes straight from the extra and is not checked before decoding.
            image.setImageBitmap(MobileUtil.readBitmapAutoSize(path, 720, 1280));
        imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowBigImageActivity.this.finish();
			}
		});
    }

    @Override
    public void onBackPressed() {
        // The screen finishes directly instead of passing the key to the superclass.
        finish();

    }

}
