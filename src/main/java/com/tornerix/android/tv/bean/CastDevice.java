/*
 * Converts devices between two forms: the JSON a peer sends (objectFrom) and rows of the Device
 * table (getAll, save, deleteAll), all reached through the AppDatabase singleton. save writes with
 * CONFLICT_REPLACE, so a row that clashes with an existing one on a unique key replaces it instead
 * of failing. getAddress returns ip unchanged.
 */
package com.tornerix.android.tv.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tornerix.android.tv.db.AppDatabase;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A LAN device running this app's server (row of the Device table); ip is its base URL. */
public final class CastDevice {
    public String uuid;
    public String name;
    public String ip;
    public int type;

    /** The device a peer's /device answer describes. */
    public static CastDevice objectFrom(String json) throws Exception {
        // The JSONObject constructor throws on malformed text, but a missing key does not:
        // optString then gives "" and optInt gives 0.
        JSONObject object = new JSONObject(json);
        CastDevice device = new CastDevice();
        device.uuid = object.optString("uuid");
        device.name = object.optString("name");
        device.ip = object.optString("ip");
        device.type = object.optInt("type");
        return device;
    }

    public String getAddress() {
        return ip;
    }

    public static List<CastDevice> getAll() {
        List<CastDevice> list = new ArrayList<>();
        // try-with-resources closes the cursor even if a read throws; column indexes 0 to 3 follow
        // the SELECT order.
        try (Cursor cursor = AppDatabase.get().getReadableDatabase().rawQuery("SELECT uuid, name, ip, type FROM Device", null)) {
            while (cursor.moveToNext()) {
                CastDevice device = new CastDevice();
                device.uuid = cursor.getString(0);
                device.name = cursor.getString(1);
                device.ip = cursor.getString(2);
                device.type = cursor.getInt(3);
                list.add(device);
            }
        }
        return list;
    }

    public static void deleteAll() {
        // A null where clause deletes every row of the table.
        AppDatabase.get().getWritableDatabase().delete("Device", null, null);
    }

    public void save() {
        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        values.put("name", name);
        values.put("ip", ip);
        values.put("type", type);
        AppDatabase.get().getWritableDatabase().insertWithOnConflict("Device", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
