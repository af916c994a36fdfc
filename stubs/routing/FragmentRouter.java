// Stand-in for media3 LoadErrorHandlingPolicy.LoadErrorInfo.
package routing;

import androidx.media3.exoplayer.source.LoadEventInfo;

import java.io.IOException;

public final class FragmentRouter {
    public final int errorCount;

    public FragmentRouter(LoadEventInfo loadEventInfo, IOException exception, int errorCount) {
        this.errorCount = errorCount;
    }
}
