package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Stands in for OkGo's FileCallback (com.lzy.net:okgo, not served by any reachable registry): writes
 * the body into destFileDir/destFileName and reports downloadProgress on the main thread.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        final Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        long lastReport = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                progress.currentSize += len;
                long now = System.currentTimeMillis();
                // 每 300ms 或结束时回调一次进度
                if (now - lastReport >= 300 || progress.currentSize == progress.totalSize) {
                    lastReport = now;
                    postProgress(progress);
                }
            }
            out.flush();
        }
        return file;
    }

    private void postProgress(Progress progress) {
        final Progress copy = new Progress();
        copy.currentSize = progress.currentSize;
        copy.totalSize = progress.totalSize;
        copy.fraction = progress.totalSize > 0 ? progress.currentSize * 1f / progress.totalSize : 0;
        OkGo.runOnUiThread(() -> downloadProgress(copy));
    }
}
