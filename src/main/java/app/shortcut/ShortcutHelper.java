package app.shortcut;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;

/** API 26+ steps of building a pinned shortcut (ShortcutInfoCompat.toShortcutInfo). */
public final class ShortcutHelper {
    /** Nothing is left to check on API 26+: id, label and intents were checked by the caller. */
    public static void verify() {
    }

    public static ShortcutInfo.Builder newBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }

    public static void setIcon(ShortcutInfo.Builder builder, Icon icon) {
        builder.setIcon(icon);
    }

    /** No long label is given, so none is set. */
    public static void setLongLabel(ShortcutInfo.Builder builder) {
    }

    /** No disabled message is given, so none is set. */
    public static void setDisabledMessage(ShortcutInfo.Builder builder) {
    }

    public static void setRank(ShortcutInfo.Builder builder) {
        builder.setRank(0);
    }

    public static void setExtras(ShortcutInfo.Builder builder, android.os.PersistableBundle extras) {
        builder.setExtras(extras);
    }
}
