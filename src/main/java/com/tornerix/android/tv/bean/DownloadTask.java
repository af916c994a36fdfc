/*
 * Converts DownloadTask rows to objects and back: from reads one cursor row by column name, save
 * inserts or updates it, and delete removes it by id. Several column names differ from the field
 * names (taskStatus to status, fileSize to totalSize, file to folder, fileName to title, localPath
 * to path), so a column change has to be made in both from and save. An id of 0 marks a task that
 * has not been saved yet.
 */
package com.tornerix.android.tv.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.format.Formatter;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.db.AppDatabase;

/** A row of the DownloadTask table: a download folder, or a file under its folder (parentId), and its progress. The user agent is not stored. */
public class DownloadTask {
    public long id;
    public long parentId;
    public long taskId;
    public int status;
    public int type;
    public long totalSize;
    public long downloadedSize;
    public long speed;
    public int percent;
    public boolean folder;
    public String url;
    public String title;
    public String path;
    public String userAgent;

    public static DownloadTask from(Cursor cursor) {
        DownloadTask task = new DownloadTask();
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks a column, so
        // a query feeding this method must select every column read here; DownloadDao's queries
        // use SELECT *.
        task.id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        task.parentId = cursor.getLong(cursor.getColumnIndexOrThrow("parentId"));
        task.taskId = cursor.getLong(cursor.getColumnIndexOrThrow("taskId"));
        task.status = cursor.getInt(cursor.getColumnIndexOrThrow("taskStatus"));
        task.type = cursor.getInt(cursor.getColumnIndexOrThrow("taskType"));
        task.totalSize = cursor.getLong(cursor.getColumnIndexOrThrow("fileSize"));
        task.downloadedSize = cursor.getLong(cursor.getColumnIndexOrThrow("downloadSize"));
        task.speed = cursor.getLong(cursor.getColumnIndexOrThrow("downloadSpeed"));
        task.percent = cursor.getInt(cursor.getColumnIndexOrThrow("percent"));
        // The file column holds 0 or 1, and any nonzero value reads as a folder.
        task.folder = cursor.getInt(cursor.getColumnIndexOrThrow("file")) != 0;
        task.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        task.title = cursor.getString(cursor.getColumnIndexOrThrow("fileName"));
        task.path = cursor.getString(cursor.getColumnIndexOrThrow("localPath"));
        return task;
    }

    public void setFolder(boolean folder) { this.folder = folder; }
    public void setType(int type) { this.type = type; }
    public void setStatus(int status) { this.status = status; }
    public void setUrl(String url) { this.url = url; }
    public void setTitle(String title) { this.title = title; }
    public void setUserAgent(String userAgent) { this.userAgent = userAgent; }
    public void setPath(String path) { this.path = path; }
    public void setTaskId(long taskId) { this.taskId = taskId; }
    public long getTaskId() { return taskId; }
    public long getTotalSize() { return totalSize; }
    public void setSpeed(long speed) { this.speed = speed; }
    public void setDownloadedSize(long size) { this.downloadedSize = size; }
    public void setPercent(int percent) { this.percent = percent; }

    /** Inserts the row on first save, then updates it. */
    public void save() {
        ContentValues values = new ContentValues();
        values.put("parentId", parentId);
        values.put("taskId", taskId);
        values.put("taskStatus", status);
        values.put("fileSize", totalSize);
        values.put("taskType", type);
        values.put("downloadSize", downloadedSize);
        values.put("downloadSpeed", speed);
        values.put("percent", percent);
        values.put("url", url);
        values.put("file", folder ? 1 : 0);
        values.put("fileName", title);
        values.put("localPath", path);
        // updateTime is refreshed on every save, while createTime is written only on the first
        // insert.
        values.put("updateTime", System.currentTimeMillis());
        android.database.sqlite.SQLiteDatabase db = AppDatabase.get().getWritableDatabase();
        if (id == 0) {
            values.put("createTime", System.currentTimeMillis());
            // insert returns the new row id, and storing it here makes every later save take the
            // update branch instead of inserting a second row.
            id = db.insert("DownloadTask", null, values);
        } else {
            // The update matches on id alone and rewrites every column in values; createTime is
            // not in values, so it keeps its first value.
            db.update("DownloadTask", values, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    /** Removes the row. */
    public void delete() {
        AppDatabase.get().getWritableDatabase().delete("DownloadTask", "id = ?", new String[]{String.valueOf(id)});
    }

    /** A folder shows its title, a file its title, progress and downloaded size. */
    @Override
    public String toString() {
        // The parts are separated by two spaces, so title "ep1" at percent 42 gives "ep1  42%  "
        // followed by the short, locale-formatted size of downloadedSize.
        return folder ? title : title + "  " + percent + "%  " + Formatter.formatShortFileSize(App.instance, downloadedSize);
    }
}
