package com.tornerix.android.tv.bean;

import android.database.Cursor;

import com.tornerix.android.tv.db.AppDatabase;

import java.util.List;

/** A watch-history record (History table) of one video under one config id. */
public class Movie {
    public String key;
    public int cid;
    public float speed = 1.0f;
    public long position;

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** Reads its stored speed and position back from the History table, if it is stored. */
    public void reload() {
        try (Cursor cursor = AppDatabase.get().getReadableDatabase().rawQuery(
                "SELECT speed, position FROM History WHERE `key` = ? AND cid = ?", new String[]{key, String.valueOf(cid)})) {
            if (cursor.moveToFirst()) {
                speed = cursor.getFloat(0);
                position = cursor.getLong(1);
            }
        }
    }

    public static void prefetch(List<Movie> movies) {
        for (Movie movie : movies) movie.reload();
    }

    public static void deleteAll(int cid) {
        AppDatabase.get().getWritableDatabase().delete("History", "cid = ?", new String[]{String.valueOf(cid)});
    }
}
