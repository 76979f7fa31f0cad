package com.sylanor.phone.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.sylanor.phone.BuildConfig;
import com.sylanor.phone.bo.AppUpdateBo;
import com.sylanor.phone.global.Const;
import com.sylanor.phone.model.AppUpdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * App update check and download. run() asks the server for the newest version
 * (mobileversion.action); when its code is above this build's version code the caller is told
 * through upOver(mustUpdate, false, 0) and shows its dialog. executeClick() then downloads the
 * package into the save folder, reporting upOver(mustUpdate, true, percent), and opens the
 * installer. All callbacks run on the main thread.
 */
public class UpdateApp {

    public interface UpdateAppInterface {
        void upOver(boolean mustUpdate, boolean progressing, int percent);
    }

    private final Activity activity;
    private final boolean showLatest;
    private final String savePath;
    private final String appName;
    private final String dbName;
    private final UpdateAppInterface updateInterface;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AppUpdate appUpdate;

    /**
     * @param icon        app icon (not shown; the caller's dialog shows the progress)
     * @param showLatest  tell the user when the app is already the newest version
     * @param savePath    folder the package is saved in
     * @param appName     name of the saved package
     * @param dbName      database of the request object
     */
    public UpdateApp(Activity activity, int icon, boolean showLatest, String savePath, String appName,
                     String unused, String dbName, UpdateAppInterface updateInterface) {
        this.activity = activity;
        this.showLatest = showLatest;
        this.savePath = savePath;
        this.appName = appName;
        this.dbName = dbName;
        this.updateInterface = updateInterface;
    }

    public void run() {
        new AppUpdateBo(activity, dbName).toMobileVersion(activity, new AppUpdateBo.CSSMobileVersion() {
            @Override
            public void over(boolean success, AppUpdate update) {
                if (success && update != null && versionCode(update.code) > BuildConfig.VERSION_CODE) {
                    appUpdate = update;
                    if (updateInterface != null) {
                        updateInterface.upOver(mustUpdate(), false, 0);
                    }
                } else if (showLatest) {
                    Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private static int versionCode(String code) {
        try {
            return Integer.parseInt(code == null ? "" : code.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private boolean mustUpdate() {
        return appUpdate != null && "1".equals(appUpdate.need);
    }

    /** Downloads the new version found by run() and opens the installer. */
    public void executeClick() {
        if (appUpdate == null || appUpdate.downloadUrl == null) {
            return;
        }
        String url = appUpdate.downloadUrl;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = Const.Url1 + (url.startsWith("/") ? url.substring(1) : url);
        }
        final String downloadUrl = url;
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = download(downloadUrl);
                    install(file);
                } catch (IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "下载失败，请检查您的网络", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    private File download(String url) throws IOException {
        File dir = new File(savePath);
        dir.mkdirs();
        File file = new File(dir, appName + ".apk");
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            long total = body.contentLength();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        progress(percent);
                    }
                }
            } finally {
                out.close();
            }
            progress(100);
        } finally {
            response.close();
        }
        return file;
    }

    private void progress(final int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (updateInterface != null) {
                    updateInterface.upOver(mustUpdate(), true, percent);
                }
            }
        });
    }

    private void install(final File file) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // From API 24 the installer gets a FileProvider content URI with a read grant.
                Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(activity, "com.sylanor.phone.fileProvider", file) : Uri.fromFile(file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
            }
        });
    }
}
