package app.platform;

import android.content.pm.ShortcutInfo;

/** API 29 step of building a pinned shortcut. */
public final class Api29Helper {
    /** The live shortcut is not a long-lived conversation shortcut. */
    public static void setLongLived(ShortcutInfo.Builder builder) {
        builder.setLongLived(false);
    }
}
