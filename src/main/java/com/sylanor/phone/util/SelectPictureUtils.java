/*
 * Wraps the two system intents the app uses for media: an ACTION_PICK on the image or video store,
 * and the camera app's crop action. Both are started for a result on the given activity, so the
 * answer comes back to that activity's onActivityResult. The single shared instance holds no
 * state, and getPath only hands the Uri on to ImageAbsolute.
 */
package com.sylanor.phone.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.hyphenate.easeui.utils.ImageAbsolute;

/**
 * Picture picking and cropping for the calling activity, and turning a picked Uri into a file
 * path. Album picks return with request code 1, crops with 2 (the bitmap in the "data" extra,
 * and the file at the output Uri).
 */
public class SelectPictureUtils {

    /**
     * Created lazily by getInstance; the synchronized getter keeps two threads from each building
     * one.
     */
    private static SelectPictureUtils instance;

    public static synchronized SelectPictureUtils getInstance() {
        if (instance == null) {
            instance = new SelectPictureUtils();
        }
        return instance;
    }

    /** Opens the album ("1": pictures, else videos); the choice returns with request code 1. */
    public void selectPicture(Activity activity, String type) {
        // Any type other than exactly "1", including null, falls through to videos; calling equals
        // on the literal avoids a null check.
        boolean picture = "1".equals(type);
        Intent intent = new Intent(Intent.ACTION_PICK,
                picture ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType(picture ? "image/*" : "video/*");
        activity.startActivityForResult(intent, 1);
    }

    /** Crops the picture at in to a square, written to out and returned with request code 2. */
    public void cropPicture1(Activity activity, Uri in, Uri out) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(in, "image/*");
        // The crop app reads in and writes to out, so it needs both grants when these are content
        // Uris.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Equal aspect values lock the frame to a square, and outputX and outputY scale the result
        // to 200 by 200 pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", "PNG");
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, 2);
    }

    /** The file path behind a file, media or document Uri; null when it has none. */
    public String getPath(Context context, Uri uri) {
        return ImageAbsolute.getImageAbsolutePath(context, uri);
    }
}
