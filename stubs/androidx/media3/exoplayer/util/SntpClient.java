// Stand-in for androidx.media3.exoplayer.util.SntpClient: its lock and its "time resolved" flag, and the InitializationCallback that DashMediaSource hands it.
package androidx.media3.exoplayer.util;

import androidx.media3.exoplayer.dash.DashMediaSource;

public final class SntpClient {
    public static final Object valueLock = new Object();
    public static boolean isInitialized;

    /** DashMediaSource's callback (the only one): source is its media source. */
    public static class InitializationCallback {
        public DashMediaSource source;

        // Time offset resolved: the source goes on with its manifest.
        public void onInitialized() {
        }
    }
}
