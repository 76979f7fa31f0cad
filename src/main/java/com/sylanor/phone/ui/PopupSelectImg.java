/*
 * Builds a full-width popup of three buttons in code and starts the matching picker or capture
 * activity. Every button dismisses the popup first, and the result then arrives in the activity's
 * onActivityResult, not here. The choice of picture or video is fixed at construction and drives
 * both the button texts and the intents.
 */
package com.sylanor.phone.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.io.File;

/**
 * Bottom popup to take or pick a picture ("1") or a video ("2") for the calling activity.
 * Results come back to the activity: picture album 1, camera 4 (written to savePath); video
 * album 11, camera 14 (written to savePath). It holds its PopupWindow rather than being one, so
 * that showAtLocation(findViewById(..), ..) has a single View overload to bind to.
 */
public class PopupSelectImg {

    private final PopupWindow window;
    private final Activity activity;
    private final String savePath;
    private final boolean video;

    public PopupSelectImg(Activity activity, String savePath, String type) {
        this.activity = activity;
        this.window = new PopupWindow(activity);
        this.savePath = savePath;
        // Only "2" selects video; any other type, null included, gives the picture mode.
        this.video = "2".equals(type);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        Button camera = addButton(root, video ? "录像" : "拍照");
        Button album = addButton(root, video ? "从相册选择视频" : "从相册选择");
        Button cancel = addButton(root, "取消");

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                takeCamera();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK,
                        video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType(video ? "video/*" : "image/*");
                // The pick is started from the held activity, so that activity is the only one
                // that receives the result code.
                PopupSelectImg.this.activity.startActivityForResult(intent, video ? 11 : 1);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        window.setContentView(root);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives key events such as back; outside-touchable so a tap
        // outside it closes it.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        window.dismiss();
    }

    private Button addButton(LinearLayout root, String text) {
        Button button = new Button(activity);
        button.setText(text);
        root.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    private void takeCamera() {
        // The parent folders of savePath are created before capture because the camera app writes
        // to that exact file.
        File file = new File(savePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        // From API 24 a file URI handed to another app throws, so a FileProvider content URI is
        // used with read and write grants. The authority string must match the provider the app
        // declares.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, "com.sylanor.phone.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            // Below API 24 the plain file URI is still accepted by the capture app.
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, video ? 14 : 4);
    }
}
