// Stand-in for androidx.media3.exoplayer.upstream.Loader (was P0.o_2): its DONT_RETRY action, Loadable (was P0.l_2), LoadErrorAction (was P0.i_2) and Callback (was P0.j_2).
package androidx.media3.exoplayer.upstream;

import java.io.IOException;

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
