/*
 * Runs as one shared instance. The list starts empty, so process does nothing until refresh has
 * run once. After that, each process call hands every task in the latest list to the M3u8
 * downloader.
 */
package app.sync;

import android.database.Cursor;

import app.download.Downloads;
import app.download.M3u8Downloader;

import com.tornerix.android.tv.bean.DownloadTask;
import com.tornerix.android.tv.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

// Keeps download rows in step with the engine: refresh() loads unfinished file tasks (status 0, 1 or 5: pending, running, waiting), process() copies the engine state into them.
public final class SyncWorker {
    public static final AtomicBoolean started = new AtomicBoolean();
    private static final SyncWorker instance = new SyncWorker();
    private List<DownloadTask> tasks = new ArrayList<>();

    public static SyncWorker getInstance() {
        return instance;
    }

    public void refresh() {
        List<DownloadTask> list = new ArrayList<>();
        try (Cursor cursor = AppDatabase.get().getReadableDatabase().rawQuery("SELECT * FROM DownloadTask WHERE file = 0 AND taskStatus IN (?, ?, ?)", new String[]{"0", "1", "5"})) {
            while (cursor.moveToNext()) list.add(DownloadTask.from(cursor));
        }
        // The list is built outside the lock and swapped in whole, so process never sees a
        // half-filled list.
        synchronized (this) {
            tasks = list;
        }
    }

    public void process() {
        List<DownloadTask> current;
        // Only the reference is read under the lock. The loop then works on that snapshot while a
        // later refresh replaces the field with a new list.
        synchronized (this) {
            current = tasks;
        }
        // The session's engine must be an M3u8Downloader here, or the cast throws
        // ClassCastException.
        M3u8Downloader downloader = (M3u8Downloader) Downloads.session.k;
        for (DownloadTask task : current) downloader.refreshTask(task);
    }
}
