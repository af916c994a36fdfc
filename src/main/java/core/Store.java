package core;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.tornerix.android.tv.bean.Movie;
import com.tornerix.android.tv.db.AppDatabase;

/** Stores watch-history records in the History table. */
public final class Store {
    public static final Store instance = new Store();

    /** Writes the record's position and speed, keeping the row's other columns when it exists. */
    public void update(Movie record) {
        SQLiteDatabase db = AppDatabase.get().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("position", record.position);
        values.put("speed", record.speed);
        values.put("createTime", System.currentTimeMillis());
        if (db.update("History", values, "`key` = ? AND cid = ?", new String[]{record.key, String.valueOf(record.cid)}) > 0) return;
        values.put("key", record.key);
        values.put("cid", record.cid);
        for (String column : new String[]{"revSort", "revPlay", "opening", "ending", "duration", "player", "scale"}) values.put(column, 0);
        db.insert("History", null, values);
    }
}
