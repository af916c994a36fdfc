package app.bundle;

import android.os.PersistableBundle;

/** Shortcut extras below API 29. */
public final class BundleHelper {
    /** Marks the shortcut not long-lived, as API 29's flag does. */
    public static void putLongLived(PersistableBundle bundle) {
        bundle.putBoolean("extraLongLived", false);
    }
}
