/*
 * Writes a Setting into the shared preferences as one edit. It first removes every stored key that
 * Setting.isSetting accepts, then puts each given value by its runtime type. Keys that isSetting
 * rejects are left untouched.
 */
package config;

import android.content.SharedPreferences;

import com.github.catvod.utils.Prefs;
import com.tornerix.android.tv.bean.Setting;

import java.util.Map;
import java.util.Set;

/** The settings store: save replaces every stored setting with the given values; account and device state stays. */
public final class Store {
    public void save(Setting setting) {
        SharedPreferences.Editor editor = Prefs.prefs().edit();
        for (String key : Prefs.prefs().getAll().keySet()) {
            if (Setting.isSetting(key)) editor.remove(key);
        }
        for (Map.Entry<String, ?> entry : setting.values.entrySet()) {
            Object value = entry.getValue();
            String key = entry.getKey();
            // Booleans, ints, longs, floats and sets keep their own preference type, any other
            // non-null value is stored as its toString, and a null value leaves the key removed.
            if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer) editor.putInt(key, (Integer) value);
            else if (value instanceof Long) editor.putLong(key, (Long) value);
            else if (value instanceof Float) editor.putFloat(key, (Float) value);
            else if (value instanceof Set) editor.putStringSet(key, (Set<String>) value);
            else if (value != null) editor.putString(key, value.toString());
        }
        // apply commits the removals and puts together in memory and writes them to disk in the
        // background.
        editor.apply();
    }
}
