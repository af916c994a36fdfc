package app.shortcut;

import android.content.pm.ShortcutInfo;

/** API 33 step of building a pinned shortcut. */
public final class ShortcutHelper33 {
    /** The shortcut is shown on every surface. */
    public static void setExcluded(ShortcutInfo.Builder builder) {
        builder.setExcludedFromSurfaces(0);
    }
}
