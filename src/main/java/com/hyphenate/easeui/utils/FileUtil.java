/*
 * Two thin helpers: creating folders without checking whether mkdirs succeeded, and looking up a
 * uri's path through ImageAbsolute, which returns null for a null or unresolvable uri.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Folder and path helpers. */
public class FileUtil {

    /** Makes the folder and its parents when missing. */
    public static void mkDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** The file path behind a picture uri, e.g. one from the document picker. */
    public static String getPath1(Context context, Uri uri) {
        return ImageAbsolute.getImageAbsolutePath(context, uri);
    }
}
