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

    public static void load(SourceConfig config, TaskConfig callback) {
        SessionHolder.instance.current = config;
        SessionHolder.instance.load(callback);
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
        items.clear();
        try (Cursor cursor = AppDatabase.get().getReadableDatabase().rawQuery(
                "SELECT id, url, json FROM Config WHERE type = 1 ORDER BY time DESC", null)) {
            while (cursor.moveToNext()) items.add(new SourceConfig(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
    }

    /** Loads the current config, or the last used one when there is none. */
    public void load(TaskConfig callback) {
        App.execute(() -> {
            try {
                if (current.isEmpty()) current = SourceConfig.find(SettingsManager.getSavedUrl(1), 1);
                Settings.fetch(current, true);
                App.post(callback::onSuccess);
            } catch (Exception error) {
                App.post(() -> callback.onError(error));
            }
        });
    }
}
