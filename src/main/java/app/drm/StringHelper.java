package app.drm;

// Tag helper of the main-screen tab switcher: concat(2, "android:switcher:") gives "android:switcher:2".
public final class StringHelper {
    public static String concat(int index, String prefix) {
        return prefix + index;
    }
}
