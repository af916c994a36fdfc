/*
 * Restores the app database from a backup file. If files/backup/tv.db is missing, it only toasts.
 * Otherwise it shows a spinner, closes the database, copies the backup over tv.db in the database
 * directory and posts RunnableTask 19 with the callback. run is meant for a background thread, and
 * every UI step is posted to the main thread with App.post.
 */
package config;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.db.AppDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.auth.MaintenanceTask;
import app.drm.RunnableTask;
import app.ui.DispatchHandler;
import tasks.CleanupTask;

/** Background config job; kind 7 restores the database from files/backup/tv.db under a spinner, then reloads the config (RunnableTask 19). */
public final class ConfigTask implements Runnable {
    public final CleanupTask callback;
    public final int kind;

    public ConfigTask(CleanupTask callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        File backup = new File(App.instance.getFilesDir(), "backup/tv.db");
        if (!backup.isFile()) {
            App.post(() -> DispatchHandler.showToast("没有找到备份"));
            return;
        }
        // The spinner over the current screen (MaintenanceTask 8) stays until the reloaded config answers (ConfigLoadCallback 2).
        App.post(new MaintenanceTask(8));
        // Closed first so no open connection holds the database file while it is overwritten.
        AppDatabase.get().close();
        try (InputStream in = new FileInputStream(backup); OutputStream out = new FileOutputStream(App.instance.getDatabasePath("tv.db"))) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, so the loop copies up to 8192 bytes at a time
            // until the whole file is written.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (Exception e) {
            // On a failed copy the spinner is dismissed and the error message is shown, and the
            // reload is never posted.
            App.post(() -> {
                DispatchHandler.dismissProgress();
                DispatchHandler.showToast(e.getMessage());
            });
            return;
        }
        App.post(new RunnableTask(callback, 19));
    }
}
