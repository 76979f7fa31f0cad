// Stand-in for the andfix hot-patch library (com.alipay.euler.andfix), which is not served. The
// patch engine is not rebuilt: no patch is ever applied; a patch file that is added must exist.
package com.alipay.euler.andfix.patch;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PatchManager {

    private static final String TAG = "PatchManager";

    private final Context context;
    private String appVersion;

    public PatchManager(Context context) {
        this.context = context;
    }

    /** Patches are built for one app version. */
    public void init(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * The real AndFix reads and applies the patches it has stored here; this stub only logs.
     */
    public void loadPatch() {
        Log.d(TAG, "no patch engine; nothing loaded for version " + appVersion);
    }

    public void addPatch(String path) throws IOException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        Log.d(TAG, "no patch engine; " + path + " not applied in " + context.getPackageName());
    }
}
