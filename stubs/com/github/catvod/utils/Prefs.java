// Stand-in for catvod's prefs/path helper: the app's default SharedPreferences and its folders.
package com.github.catvod.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tornerix.android.tv.App;

import java.io.File;

public final class Prefs {

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(App.instance);
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return prefs().getFloat(key, defaultValue);
    }

    // Saves one value (a float stays a float, anything else is stored as text).
    public static void put(Object value, String key) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, String.valueOf(value));
        editor.apply();
    }

    public static boolean commitString(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    public static void putStrings(String key1, String value1, String key2, String value2) {
        prefs().edit().putString(key1, value1).putString(key2, value2).apply();
    }

    public static void putStrings(String key1, String value1, String key2, String value2, String key3, String value3) {
        prefs().edit().putString(key1, value1).putString(key2, value2).putString(key3, value3).apply();
    }

    public static void remove(String... keys) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : keys) editor.remove(key);
        editor.apply();
    }

    // Writes key=value and removes the other keys in one commit.
    public static boolean commitReplacing(String key, String value, String... removeKeys) {
        SharedPreferences.Editor editor = prefs().edit().putString(key, value);
        for (String remove : removeKeys) editor.remove(remove);
        return editor.commit();
    }

    public static File filesDir() {
        return App.instance.getFilesDir();
    }

    // The folder of downloaded site-plugin jars.
    public static File jarDir() {
        File dir = new File(App.instance.getCacheDir(), "jar");
        dir.mkdirs();
        return dir;
    }
}
