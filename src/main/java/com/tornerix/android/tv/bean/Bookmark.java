/*
 * Maps one Keep row to fields and back. getAll, exists, delete and deleteAll query or change the
 * table directly, and save writes a single row. sync imports a batch and keeps only the entries
 * whose cid names one of the given configs. The site key and vod id are split out of the composite
 * key at the @@@ separator.
 */
package com.tornerix.android.tv.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tornerix.android.tv.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

// A favourite: one row of the Keep table, key = siteKey@@@vodId@@@cid.
public final class Bookmark {
    public String key;
    public String siteName;
    public String vodName;
    public String vodPic;
    public long createTime;
    public int type;
    public int cid;

    public String getSiteKey() {
        // Returns the text before the first @@@, or the whole key when there is none. For example,
        // a@@@b@@@3 gives a.
        return key.split("@@@")[0];
    }

    public String getVodId() {
        // Returns the second part of the key, or an empty string when the key has no @@@. For
        // example, a@@@b@@@3 gives b.
        String[] parts = key.split("@@@");
        return parts.length > 1 ? parts[1] : "";
    }

    public String getVodName() {
        return vodName;
    }

    public String getVodPic() {
        return vodPic;
    }

    /** The favourites of every config, latest first. */
    public static List<Bookmark> getAll() {
        List<Bookmark> keeps = new ArrayList<>();
        // Rows come newest first by createTime. The type column is not selected, so each loaded
        // bookmark keeps type 0.
        try (Cursor cursor = AppDatabase.get().getReadableDatabase().rawQuery(
                "SELECT `key`, siteName, vodName, vodPic, createTime, cid FROM Keep ORDER BY createTime DESC", null)) {
            while (cursor.moveToNext()) {
                Bookmark keep = new Bookmark();
                keep.key = cursor.getString(0);
                keep.siteName = cursor.getString(1);
                keep.vodName = cursor.getString(2);
                keep.vodPic = cursor.getString(3);
                keep.createTime = cursor.getLong(4);
                keep.cid = cursor.getInt(5);
                keeps.add(keep);
            }
        }
        return keeps;
    }

    public static boolean exists(String key) {
        try (Cursor cursor = AppDatabase.get().getReadableDatabase().rawQuery("SELECT 1 FROM Keep WHERE `key` = ?", new String[]{key})) {
            // True when at least one row has exactly this key.
            return cursor.moveToFirst();
        }
    }

    public static void delete(String key) {
        AppDatabase.get().getWritableDatabase().delete("Keep", "`key` = ?", new String[]{key});
    }

    public static void deleteAll() {
        // Clears every favourite of every config.
        AppDatabase.get().getWritableDatabase().delete("Keep", null, null);
    }

    // Stores the given favourites whose config (cid) is among the given configs.
    public static void sync(List configs, List keeps) {
        // One writable database is fetched once and reused for every save.
        SQLiteDatabase db = AppDatabase.get().getWritableDatabase();
        for (Object item : keeps) {
            // Every element of keeps must be a Bookmark and every config a SourceConfig, or the
            // casts throw.
            Bookmark keep = (Bookmark) item;
            for (Object config : configs) {
                // Entries whose cid matches no config are skipped. The break stops after the first
                // match, so an entry is saved at most once even when several configs share an id.
                if (((SourceConfig) config).id != keep.cid) continue;
                keep.save(db);
                break;
            }
        }
    }

    public void save(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("siteName", siteName);
        values.put("vodName", vodName);
        values.put("vodPic", vodPic);
        values.put("createTime", createTime);
        values.put("type", type);
        values.put("cid", cid);
        // On a constraint conflict the conflicting row is replaced, not the insert failing, so
        // saving again overwrites it.
        db.insertWithOnConflict("Keep", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public String toString() {
        return vodName;
    }
}
