package com.tornerix.android.tv.bean;


import com.github.catvod.utils.Prefs;
import java.util.HashMap;
import java.util.Map;

/** A set of app settings values: the app preferences except the account and device state (auth_* keys). */
public final class Setting {
    public final Map<String, Object> values;

    public Setting(Map<String, Object> values) {
        this.values = values;
    }

    public static boolean isSetting(String key) {
        return !key.startsWith("auth_");
    }

    /** No stored value: every setting falls back to its default. */
    public static Setting defaults() {
        return new Setting(new HashMap<>());
    }

    public static Setting current() {
        Map<String, Object> values = new HashMap<>();
        for (Map.Entry<String, ?> entry : Prefs.prefs().getAll().entrySet()) {
            if (isSetting(entry.getKey())) values.put(entry.getKey(), entry.getValue());
        }
        return new Setting(values);
    }

    // The speed used while a key is held down (setting "speed").
    public static float getSpeed() {
        return Prefs.getFloat("speed", 3.0f);
    }
}
