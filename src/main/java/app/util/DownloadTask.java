/*
 * Runs on a background thread. Unless a file is already there, it fetches the APK through the
 * shared OkHttp client and checks the size against request.maxBytes both before and while
 * streaming. It then verifies the file. Every outcome is posted to the main thread, so callbacks
 * never run on the download thread.
 */
package app.util;

import android.content.Context;

import app.auth.AuthSession;
import app.auth.Listener;
import app.auth.UpdateInfo;
import app.holder.DispatchHolder;
import app.login.listener.DispatchRunnable;

import com.tornerix.android.tv.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

// Downloads and verifies the update APK, then reports on the main thread: onProgress(percent), onSuccess(file), or DispatchRunnable case 14.
public final class DownloadTask implements Runnable {
    public final DownloadRequest request;
    public final DispatchHolder callback;

    public DownloadTask(DownloadRequest request, int kind) {
        this.request = request;
        this.callback = request.callback;
    }

    @Override
    public void run() {
        File file = request.dest;
        try {
            // An existing file is reused without downloading unless overwrite is set. It is still
            // verified below.
            if (request.overwrite || !file.isFile()) {
                try (Response response = Listener.client.newCall(new Request.Builder().url(request.url).build()).execute()) {
                    if (!response.isSuccessful() || response.body() == null) throw new IOException("下载失败：HTTP " + response.code());
                    long total = response.body().contentLength();
                    // contentLength is -1 when the server sends no length, so this check only
                    // rejects a declared size. The running count below covers the rest.
                    if (total > request.maxBytes) throw new IOException("更新包过大");
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int last = -1;
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            done += n;
                            if (done > request.maxBytes) throw new IOException("更新包过大");
                            out.write(buffer, 0, n);
                            // Progress is posted only when the percent changes. For example, 4096
                            // of 8192 bytes gives 50. When the length is unknown, it stays 0.
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != last) {
                                last = percent;
                                App.post(() -> callback.onProgress(percent));
                            }
                        }
                    }
                }
            }
            // Verification reads the context and update info carried by the callback. A failure
            // throws and ends in the catch, the same way a download error does.
            AuthSession.verifyApk((Context) callback.secondary, file, (UpdateInfo) callback.quaternary);
            App.post(() -> callback.onSuccess(file));
        } catch (Exception e) {
            // Any failure deletes the file, including an existing file that failed verification,
            // so a partial or rejected APK is not reused on the next run.
            file.delete();
            App.post(new DispatchRunnable(this, e, 14));
        }
    }
}
