/*
 * A fixed list of user-agent strings read by index, with size() giving the bound for callers.
 */
package com.tornerix.android.tv.ui.dialog;

/** The user-agent presets of the UA setting dialog. */
public final class UserAgents {
    private static final String[] ITEMS = {
            "",
            "Mozilla/5.0 (Linux; Android 12; TV) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36",
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36",
            "Mozilla/5.0 (iPhone; CPU iPhone OS 17_0 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.0 Mobile/15E148 Safari/604.1"
    };

    public static int size() {
        return ITEMS.length;
    }

    /**
     * There is no bounds check here, so any index outside 0 to size() - 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String get(int index) {
        return ITEMS[index];
    }
}
