/*
 * Rounds milliseconds to whole seconds and formats them, adding an hour field only from one hour
 * up.
 */
package app.util;

import java.util.Formatter;
import java.util.Locale;

/** Formats milliseconds as "H:MM:SS" or "MM:SS" into a reused builder. */
public final class TimeUtil {

    public static String formatTime(StringBuilder builder, Formatter formatter, long ms) {
        // Negative input counts as 0, and adding 500 rounds to the nearest second. For example,
        // 1499 ms gives 1 and 1500 ms gives 2, while 3600 s and above use the H:MM:SS form.
        long seconds = (Math.max(0L, ms) + 500L) / 1000L;
        builder.setLength(0);
        return seconds >= 3600L
                ? formatter.format(Locale.getDefault(), "%d:%02d:%02d", seconds / 3600L, seconds / 60L % 60L, seconds % 60L).toString()
                : formatter.format(Locale.getDefault(), "%02d:%02d", seconds / 60L, seconds % 60L).toString();
    }
}
