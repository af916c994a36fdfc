package com.tornerix.android.tv.bean;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.tornerix.android.tv.db.AppDatabase;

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
        return key.split("@@@")[0];
    }

    public String getVodId() {
        String[] parts = key.split("@@@");
        return parts.length > 1 ? parts[1] : "";
    }

    public String getVodName() {
        return vodName;
    }

    public String getVodPic() {
        return vodPic;
    }

    public static void deleteAll() {
        AppDatabase.get().getWritableDatabase().delete("Keep", null, null);
    }

    // Stores the given favourites whose config (cid) is among the given configs.
    public static void sync(List configs, List keeps) {
        SQLiteDatabase db = AppDatabase.get().getWritableDatabase();
        for (Object item : keeps) {
            Bookmark keep = (Bookmark) item;
            for (Object config : configs) {
                if (((SourceConfig) config).id != keep.cid) continue;
                ContentValues values = new ContentValues();
                values.put("key", keep.key);
                values.put("siteName", keep.siteName);
                values.put("vodName", keep.vodName);
                values.put("vodPic", keep.vodPic);
                values.put("createTime", keep.createTime);
                values.put("type", keep.type);
                values.put("cid", keep.cid);
                db.insertWithOnConflict("Keep", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            }
        }
    }
}
