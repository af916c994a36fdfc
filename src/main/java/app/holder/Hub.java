/*
 * Keeps three untyped slots (j, k, l) whose meaning depends on which constructor built the object,
 * with kind fixed to match. The kind-0 object runs probeDevices: it queries every address in
 * parallel, blocks until all answer, stores the found devices in l and posts a TaskRunnable over
 * itself. The kind-1 object expects k to be an M3u8Downloader for cancelDownload. The object built
 * with activity, dialog and code holder acts as the send-code callback, reading those three slots
 * back in onSuccess and onError.
 */
package app.holder;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.CastDevice;
import com.tornerix.android.tv.bean.DownloadTask;
import com.tornerix.android.tv.ui.activity.LoginActivity;
import com.tornerix.android.tv.ui.dialog.TaskRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.auth.VerifyListener;
import app.download.M3u8Downloader;
import app.drm.CodeDialogHolder;
import app.login.listener.CodeCountDownTimer;
import app.ui.DispatchHandler;
import callbacks.DeviceListener;
import net.HttpClientHolder;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Kind 0 = LAN device probe, 1 = download hub / menu holder, 18 = send-code callback. */
public final class Hub implements VerifyListener {
    /**
     * Set once by the constructor; callers must use the methods that match the slots that
     * constructor filled.
     */
    public final int kind;
    public Object j;
    public Object k;
    public Object l;

    public Hub(DeviceListener listener) {
        this.kind = 0;
        // Only j is filled here; l is written later with the probe results.
        this.j = listener;
    }

    public Hub(Object j, Object k, Object l) {
        this.kind = 1;
        this.j = j;
        this.k = k;
        this.l = l;
    }

    /**
     * onSuccess and onError cast j, k and l back to these three types, so any other contents throw
     * ClassCastException.
     */
    public Hub(LoginActivity activity, AlertDialog dialog, CodeDialogHolder holder, int kind) {
        this.kind = kind;
        this.j = activity;
        this.k = dialog;
        this.l = holder;
    }

    /** Asks each address (host:port or base URL) for its /device card; found devices are stored and handed to the listener on the main thread. */
    public void probeDevices(List<String> urls) {
        OkHttpClient client = HttpClientHolder.client(1500);
        ArrayList<CastDevice> found = new ArrayList<>();
        List<Callable<Object>> probes = new ArrayList<>();
        for (String url : urls) {
            String base = url.startsWith("http") ? url : "http://" + url;
            probes.add(() -> {
                try (Response response = client.newCall(new Request.Builder().url(base + "/device").build()).execute()) {
                    // A non-2xx answer or any exception (unreachable host, unreadable body) just
                    // skips that address.
                    if (!response.isSuccessful()) return null;
                    CastDevice device = CastDevice.objectFrom(response.body().string());
                    // The stored ip is the full base URL including the scheme, not a bare host.
                    device.ip = base;
                    device.save();
                    // Probes run on several pool threads at once, and ArrayList is not
                    // thread-safe.
                    synchronized (found) {
                        found.add(device);
                    }
                } catch (Exception ignored) {
                }
                return null;
            });
        }
        // Up to 16 probes run at a time, and invokeAll makes the caller wait until each one has
        // finished.
        ExecutorService pool = Executors.newFixedThreadPool(16);
        try {
            pool.invokeAll(probes);
        } catch (InterruptedException ignored) {
        } finally {
            pool.shutdown();
        }
        // Written only after invokeAll returns, so the posted runnable sees the complete list; on
        // interruption it holds only the probes that had already finished.
        l = found;
        App.post(new TaskRunnable(this, 21));
    }

    /** Cancels the download task and drops its files and its row. */
    public void cancelDownload(DownloadTask task) {
        ((M3u8Downloader) k).cancelTask(task);
        task.delete();
    }

    /** The code was sent: the send button counts down 60 s before a resend. */
    @Override
    public void onSuccess(Object result) {
        LoginActivity activity = (LoginActivity) j;
        if (!LoginActivity.isAlive(activity, (AlertDialog) k)) return;
        CodeDialogHolder holder = (CodeDialogHolder) l;
        holder.counting = true;
        // The counting flag is set before the timer starts.
        holder.timer = new CodeCountDownTimer(holder).start();
        DispatchHandler.showToast("验证码已发送，请查收邮箱");
    }

    /** Sending failed: input and send button are usable again. */
    @Override
    public void onError(String message) {
        LoginActivity activity = (LoginActivity) j;
        // The toast is shown before the liveness check, so the message appears even when the
        // dialog is gone.
        DispatchHandler.showToast(message);
        if (!LoginActivity.isAlive(activity, (AlertDialog) k)) return;
        CodeDialogHolder holder = (CodeDialogHolder) l;
        ((View) holder.inputView).setEnabled(true);
        ((TextView) holder.sendButton).setEnabled(true);
        ((TextView) holder.sendButton).setText("重新获取");
    }
}
