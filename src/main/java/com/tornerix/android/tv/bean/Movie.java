/*
 * Keeps watch-history records in the History table, keyed by key together with cid. getAll loads
 * only the key, name and picture of each record of a config, and reload or prefetch fills in
 * speed, position and episodeUrl with one extra query per record. save writes a whole row with a
 * fresh createTime, so saving again moves a record to the front of getAll's order.
 */
package com.tornerix.android.tv.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tornerix.android.tv.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

/** A watch-history record (History table) of one video under one config id; key = siteKey@@@vodId@@@cid. */
public class Movie {
    public String key;
    public int cid;
    /**
     * 1.0 remains the speed when reload finds no stored row.
     */
    public float speed = 1.0f;
    public long position;
    public String vodName;
    public String vodPic;
    public String episodeUrl;

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** Reads its stored speed and position back from the History table, if it is stored. */
    public void reload() {
        try (Cursor cursor = AppDatabase.get().getReadableDatabase().rawQuery(
                "SELECT speed, position, episodeUrl FROM History WHERE `key` = ? AND cid = ?", new String[]{key, String.valueOf(cid)})) {
            // With no matching row, speed, position and episodeUrl keep their current values.
            if (cursor.moveToFirst()) {
                speed = cursor.getFloat(0);
                position = cursor.getLong(1);
                episodeUrl = cursor.getString(2);
            }
        }
    }

    /**
     * Runs one query per movie, so a list of N records costs N queries.
     */
    public static void prefetch(List<Movie> movies) {
        for (Movie movie : movies) movie.reload();
    }

    /** The records of a config, latest first. */
    public static List<Movie> getAll(int cid) {
        List<Movie> movies = new ArrayList<>();
        try (Cursor cursor = AppDatabase.get().getReadableDatabase().rawQuery(
                "SELECT `key`, vodName, vodPic FROM History WHERE cid = ? ORDER BY createTime DESC", new String[]{String.valueOf(cid)})) {
            while (cursor.moveToNext()) {
                Movie movie = new Movie();
                movie.key = cursor.getString(0);
                movie.vodName = cursor.getString(1);
                movie.vodPic = cursor.getString(2);
                // cid comes from the argument rather than from the row, because the query already
                // filters on it.
                movie.cid = cid;
                movies.add(movie);
            }
        }
        return movies;
    }

    /** Stores the record as the latest one. */
    public void save() {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("vodName", vodName);
        values.put("vodPic", vodPic);
        values.put("episodeUrl", episodeUrl);
        values.put("position", position);
        values.put("speed", speed);
        values.put("cid", cid);
        values.put("createTime", System.currentTimeMillis());
        // Each save writes these columns as 0, so whatever a replaced row held in them is lost.
        for (String column : new String[]{"revSort", "revPlay", "opening", "ending", "duration", "player", "scale"}) values.put(column, 0);
        // A save that clashes with an existing row on the table's unique key replaces that row
        // instead of failing.
        AppDatabase.get().getWritableDatabase().insertWithOnConflict("History", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete() {
        // The backticks quote the column name key, which is an SQLite keyword.
        AppDatabase.get().getWritableDatabase().delete("History", "`key` = ? AND cid = ?", new String[]{key, String.valueOf(cid)});
    }

    public static void deleteAll(int cid) {
        // Removes every record of one config and leaves other configs' records in place.
        AppDatabase.get().getWritableDatabase().delete("History", "cid = ?", new String[]{String.valueOf(cid)});
    }

    @Override
    public String toString() {
        return vodName;
    }
}
