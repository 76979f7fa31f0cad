/*
 * Static helpers for hiding the keyboard, looking up the brand and version, and handling pictures.
 * sampleSize lets getBitmapFormUri and readBitmapAutoSize decode a reduced bitmap, zoomImg,
 * PicZoom and rotaingImageView derive new bitmaps from one, and readPictureDegree gives the angle
 * a photo needs. saveImage and saveVideo write results to files, creating parent folders first.
 */
package com.hyphenate.easeui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Device information, the soft keyboard, and reading, scaling and saving pictures. */
public class MobileUtil {

    /** Hides the soft keyboard opened for the view's window. */
    public static void hideWindow(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token of the view's window picks which input the keyboard belongs to; without a view
        // nothing happens.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getVersionName(Context context) {
        try {
            // The version name comes from the package manager for the app's own package, and a
            // lookup failure gives an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Reads the picture behind the uri, scaled down to at most 720x1280. */
    public static Bitmap getBitmapFormUri(Activity activity, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size without allocating pixels. The stream is then
        // closed and reopened because that decode has used it up.
        options.inJustDecodeBounds = true;
        InputStream in = activity.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        options.inSampleSize = sampleSize(options, 720, 1280);
        options.inJustDecodeBounds = false;
        in = activity.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * Doubles the sample while halving again would still leave either side at or above the target.
     * For a 3000x4000 image and 720x1280 it goes 1, 2, 4 and stops because 375x500 is below both,
     * so the image decodes at 750x1000. The targets must be above zero for the loop to end.
     */
    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    /** Reads a picture file scaled down to about the given size; null when it cannot be read. */
    public static Bitmap readBitmapAutoSize(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A missing or unreadable file leaves the bounds at -1, so the sample stays 1 and the
        // second decode returns null.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadBitmapByPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Reads a picture file scaled to exactly width x height; null when it cannot be read. */
    public static Bitmap loadBitmapByPathAndSize(String path, int width, int height) {
        // The aspect ratio is not kept: the sampled bitmap is stretched on each axis to exactly
        // the requested size.
        return zoomImg(readBitmapAutoSize(path, width, height), width, height);
    }

    /** Shows a picture file in the view, read at about size x size pixels. */
    public static void loadDrawableByPath(String path, ImageView view, int size) {
        // On a failed read the view keeps whatever it showed before.
        Bitmap bitmap = readBitmapAutoSize(path, size, size);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    /** Saves the picture as JPEG at the path, making its folder; a null picture is skipped. */
    public static void saveImage(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return;
        }
        File file = new File(path);
        // A bare file name has no parent, so folder creation is skipped for it.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                // The picture is written as JPEG at quality 90. A write error is only printed, so
                // callers are not told of it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Copies the video behind the uri to the path. */
    public static void saveVideo(Context context, Uri uri, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                // Copies in 8 KB blocks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Scales the picture to width x height; null stays null. */
    public static Bitmap zoomImg(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Each axis gets its own factor: a 400x200 bitmap zoomed to 100x100 scales by 0.25 and
        // 0.5, and filtering smooths the result.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A copy of the picture no wider than 720 pixels (a view's drawing cache gets reused). */
    public static Bitmap PicZoom(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // A 1440-pixel-wide bitmap scales by 0.5 on both axes, which keeps its aspect ratio, while
        // narrower ones keep a factor of 1.
        float scale = bitmap.getWidth() > 720 ? 720f / bitmap.getWidth() : 1f;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The rotation recorded in the picture's EXIF data: 0, 90, 180 or 270. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations fall to the default and report 0, and so does a
            // file whose EXIF data cannot be read.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Rotating about the origin works because createBitmap fits the output to the transformed
        // bounds; at 90 or 270 degrees the width and height swap.
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
