package config;

import android.database.Cursor;

import app.auth.AppConfig;

import com.tornerix.android.tv.db.AppDatabase;

/** Holds the VOD site config and the settings store, and finds the config URL of a type (0 vod, 1 live). */
public final class SettingsManager {
    public static final Settings instance = new Settings();
    public static final Store store = new Store();

    /** The most recently used config URL of the type, or "". */
    public static String getSavedUrl(int type) {
        try (Cursor cursor = AppDatabase.get().getReadableDatabase().rawQuery(
                "SELECT url FROM Config WHERE type = ? ORDER BY time DESC LIMIT 1", new String[]{String.valueOf(type)})) {
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        }
    }

    /** The config URL the server's system config names for the type, or "". */
    public static String getDefaultUrl(int type, AppConfig system) {
        String url = system == null ? null : type == 1 ? system.liveConfigUrl : system.vodConfigUrl;
        return url == null ? "" : url;
    }
}
