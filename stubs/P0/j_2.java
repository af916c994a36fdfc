// Stand-in for androidx.media3.exoplayer.upstream.Loader.Callback (obfuscated name).
package P0;

import java.io.IOException;

public interface j_2 {
    void i(l_2 loadable, long elapsedRealtimeMs, long loadDurationMs);

    void v(l_2 loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released);

    i_2 m(l_2 loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount);
}
