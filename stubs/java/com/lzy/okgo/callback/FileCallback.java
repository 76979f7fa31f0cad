/* Stand-in for OkGo 3.0.4's com.lzy.okgo.callback.FileCallback: saves the response body to a file
 * (by default in the external storage's download folder) and reports download progress. */
package com.lzy.okgo.callback;

import android.os.Environment;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback() {
        this(null, null);
    }

    public FileCallback(String destFileName) {
        this(null, destFileName);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String dirPath = destFileDir;
        if (TextUtils.isEmpty(dirPath)) {
            dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "download";
        }
        String fileName = destFileName;
        if (TextUtils.isEmpty(fileName)) {
            // With no name given, the name comes only from the url's last path segment, unlike
            // OkGo, which first looks for a filename in the Content-Disposition header.
            String path = response.request().url().encodedPath();
            fileName = path.substring(path.lastIndexOf('/') + 1);
            if (fileName.isEmpty()) fileName = "download_" + System.currentTimeMillis();
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new StorageException("cannot create the folder " + dirPath);
        }
        File file = new File(dir, fileName);
        ResponseBody body = response.body();
        if (body == null) return null;

        final Progress progress = new Progress();
        progress.fileName = fileName;
        progress.filePath = file.getAbsolutePath();
        progress.totalSize = body.contentLength();
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                progress.currentSize += len;
                progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
                final Progress snapshot = copy(progress);
                // A snapshot is posted after every buffer read with no rate limit, while OkGo
                // refreshes download progress only at set intervals.
                OkGo.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        downloadProgress(snapshot);
                    }
                });
            }
            out.flush();
        } catch (java.io.FileNotFoundException e) {
            throw new StorageException(e.getMessage());
        } finally {
            response.close();
        }
        return file;
    }

    private static Progress copy(Progress p) {
        Progress c = new Progress();
        c.fileName = p.fileName;
        c.filePath = p.filePath;
        c.totalSize = p.totalSize;
        c.currentSize = p.currentSize;
        c.fraction = p.fraction;
        return c;
    }
}
