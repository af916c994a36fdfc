package config;

import android.database.Cursor;

import app.task.TaskConfig;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.SourceConfig;
import com.tornerix.android.tv.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

/** The live config: the used live config URLs and the current one, loaded in the background. */
public final class Session {
    public final List<SourceConfig> items = new ArrayList<>();
    public SourceConfig current = new SourceConfig(0, "", null);

    /** Makes config the current live config and loads it; a failed load keeps the one before. */
    public static void load(SourceConfig config, TaskConfig callback) {
        Session session = SessionHolder.instance;
        SourceConfig previous = session.current;
        session.current = config;
        session.load(callback, previous);
    }

    public List<SourceConfig> getItems() {
        return items;
    }

    public SourceConfig getCurrent() {
        return current;
    }

    /** Drops the current config and relists the stored ones. */
    public synchronized void reset() {
        current = new SourceConfig(0, "", null);
        list();
    }

    /** Lists the stored live configs, latest first; the current one is listed as itself. */
    public synchronized void list() {
        items.clear();
        try (Cursor cursor = AppDatabase.get().getReadableDatabase().rawQuery(
                "SELECT id, url, json FROM Config WHERE type = 1 ORDER BY time DESC", null)) {
            while (cursor.moveToNext()) items.add(cursor.getInt(0) == current.id ? current : new SourceConfig(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
    }

    /** Loads the current config, or the last used one when there is none. */
    public void load(TaskConfig callback) {
        load(callback, current);
    }

    private void load(TaskConfig callback, SourceConfig previous) {
        list();
        App.execute(() -> {
            try {
                if (current.isEmpty()) current = SourceConfig.find(SettingsManager.getSavedUrl(1), 1);
                Settings.fetch(current, true);
                App.post(callback::onSuccess);
            } catch (Exception error) {
                App.post(() -> {
                    // The config before stays current, and the latest used.
                    if (!previous.isEmpty() && previous != current) {
                        current = SourceConfig.find(previous.url, 1);
                        list();
                    }
                    callback.onError(error);
                });
            }
        });
    }
}
