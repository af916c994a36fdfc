// Stand-in for androidx.media3.exoplayer.upstream.Loader: its DONT_RETRY action, Loadable, LoadErrorAction and Callback.
package androidx.media3.exoplayer.upstream;

import java.io.IOException;

/**
 * Unlike media3's, LoadErrorAction carries no retry decision, and Loadable declares neither load
 * nor cancelLoad.
 */
public final class Loader {
    public static final LoadErrorAction DONT_RETRY = new LoadErrorAction();

    public interface Loadable {
    }

    public static final class LoadErrorAction {
        private LoadErrorAction() {
        }
    }

    public interface Callback {
        void onLoadCompleted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs);

        void onLoadCanceled(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released);

        LoadErrorAction onLoadError(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount);
    }
}
