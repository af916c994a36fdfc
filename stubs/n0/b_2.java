// Stand-in for media3 Log / Assertions helpers (obfuscated name).
package n0;

import android.util.Log;

public final class b_2 {
    public static void t(String message, Throwable throwable) {
        Log.e("ExoPlayer", message, throwable);
    }

    public static void n(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }
}
