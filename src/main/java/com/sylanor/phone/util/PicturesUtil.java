/*
 * One call stores the file name, then starts the system camera's video capture at high quality.
 * The recording comes back to the activity's onActivityResult under the given request code.
 */
package com.sylanor.phone.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.hyphenate.easeui.utils.ShareUtils;

/**
 * Starts recording a video answer. The file name is kept in the "videopath" preference; the
 * host activity copies the result into Setting.VIDEO_PATH under that name.
 */
public class PicturesUtil {

    private final Activity activity;

    public PicturesUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Records a video for the question whose voice, video and picture answer views are given,
     * returning to the activity with requestCode; name is the file name to keep it under.
     */
    public void videoMethod(ImageView voiceimg, ImageView videoimg, ImageView imgIv, int requestCode, String name) {
        // Stored before the camera opens, so the host can read it when the result arrives.
        ShareUtils.putString("videopath", name);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // 1 asks for high quality; 0 would ask for low.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
