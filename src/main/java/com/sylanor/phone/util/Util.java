/*
 * Turns a path into a Uri another app can open. A web address is parsed as it is; anything else is
 * treated as a local file and shared through FileProvider.
 */
package com.sylanor.phone.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Uri of a local answer file for another app (through the app's FileProvider), or of a web
 * address as it is.
 */
public class Util {

    public static Uri getUrl(Context context, String path) {
        if (path != null && (path.startsWith("http://") || path.startsWith("https://"))) {
            return Uri.parse(path);
        }
        return FileProvider.getUriForFile(context, "com.sylanor.phone.fileProvider", new File(path));
    }
}
