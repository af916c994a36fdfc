// Stand-in for media3 Log/Assertions: warn, error and checkState.
package util;

import android.util.Log;

public final class Diagnostics {
    public static void warn(String message, Throwable error) {
        // The tag is fixed, while media3's Log takes the caller's.
        Log.w("DefaultDrmSession", message, error);
    }

    public static void error(String message, Throwable error) {
        Log.e("ExoPlayer", message, error);
    }

    public static void checkState(boolean condition) {
        if (!condition) throw new IllegalStateException();
    }
}
