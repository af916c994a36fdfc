package com.tornerix.android.tv.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tornerix.android.tv.bean.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/** Queries of the DownloadTask table. */
public final class DownloadDao {
    public final SQLiteDatabase db;

    public DownloadDao(SQLiteDatabase db) {
        this.db = db;
    }

    /** The files of one download: the rows whose parent is that task. */
    public List<DownloadTask> findByTask(long parentId) {
        List<DownloadTask> tasks = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT * FROM DownloadTask WHERE parentId = ? ORDER BY id", new String[]{String.valueOf(parentId)})) {
            while (cursor.moveToNext()) tasks.add(DownloadTask.from(cursor));
        }
        return tasks;
    }

    /** The folder row saved under this folder url, or null. */
    public DownloadTask findFolder(String url) {
        try (Cursor cursor = db.rawQuery("SELECT * FROM DownloadTask WHERE file = 1 AND url = ?", new String[]{url})) {
            return cursor.moveToFirst() ? DownloadTask.from(cursor) : null;
        }
    }
}
