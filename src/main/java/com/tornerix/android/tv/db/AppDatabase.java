/*
 * Opens tv.db at schema version 1 through a lazily created singleton, and builds all tables in
 * onCreate the first time the file is opened. get is synchronized, so concurrent first calls share
 * one helper.
 */
package com.tornerix.android.tv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import app.shim.Task;

import com.tornerix.android.tv.App;

/** The app's SQLite database; its tables are the ones Task.createAllTables creates. A null instance reopens it. */
public final class AppDatabase extends SQLiteOpenHelper {
    public static AppDatabase instance;

    public AppDatabase(Context context) {
        super(context, "tv.db", null, 1);
    }

    public static synchronized AppDatabase get() {
        // App.instance must already be set before the first call.
        if (instance == null) instance = new AppDatabase(App.instance);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Task.createAllTables(new FrameworkSQLiteDatabase(db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public DownloadDao downloadDao() {
        // Each call wraps the same writable database in a new DownloadDao.
        return new DownloadDao(getWritableDatabase());
    }
}
