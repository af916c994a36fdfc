// Tagged logger for the DLNA controllers.
package logging;

import android.util.Log;

/**
 * Holds only the tag; static info and warn write to Android's log at info and warning level under
 * it.
 */
public final class Logger {
    public final String tag;

    public Logger(int level, String tag, boolean verbose) {
        this.tag = tag;
    }

    public static void info(Logger logger, String message) {
        Log.i(logger.tag, message);
    }

    public static void warn(Logger logger, String message) {
        Log.w(logger.tag, message);
    }
}
