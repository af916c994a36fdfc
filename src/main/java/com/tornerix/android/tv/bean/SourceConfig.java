package com.tornerix.android.tv.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tornerix.android.tv.db.AppDatabase;

/** A config URL of one type (0 vod, 1 live) as kept in the Config table, with its last loaded json. */
public final class SourceConfig {
    public final int id;
    public final String url;
    public String json;

    public SourceConfig(int id, String url, String json) {
        this.id = id;
        this.url = url;
        this.json = json;
    }

    /** The stored row for url and type, created if absent and marked most recently used; an empty url stays unsaved (url null). */
    public static SourceConfig find(String url, int type) {
        if (url == null || url.isEmpty()) return new SourceConfig(0, null, null);
        SQLiteDatabase db = AppDatabase.get().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("time", System.currentTimeMillis());
        String[] args = {url, String.valueOf(type)};
        if (db.update("Config", values, "url = ? AND type = ?", args) == 0) {
            values.put("url", url);
            values.put("type", type);
            db.insert("Config", null, values);
        }
        try (Cursor cursor = db.rawQuery("SELECT id, json FROM Config WHERE url = ? AND type = ?", args)) {
            cursor.moveToFirst();
            return new SourceConfig(cursor.getInt(0), url, cursor.getString(1));
        }
    }

    /** The stored VOD config with this id, marked most recently used (empty if there is none). */
    public static SourceConfig find(int id) {
        try (Cursor cursor = AppDatabase.get().getReadableDatabase().rawQuery("SELECT url FROM Config WHERE id = ?", new String[]{String.valueOf(id)})) {
            return find(cursor.moveToFirst() ? cursor.getString(0) : null, 0);
        }
    }

    public String getUrl() {
        return url;
    }

    public boolean isEmpty() {
        return url == null || url.isEmpty();
    }

    /** Keeps the loaded json as the cache of this config. */
    public void saveJson(String json) {
        this.json = json;
        if (id == 0) return;
        ContentValues values = new ContentValues();
        values.put("json", json);
        AppDatabase.get().getWritableDatabase().update("Config", values, "id = ?", new String[]{String.valueOf(id)});
    }
}
