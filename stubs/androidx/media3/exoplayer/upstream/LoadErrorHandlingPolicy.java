// Stand-in for media3 LoadErrorHandlingPolicy: how often and after what delay a failed load is retried; LoadErrorInfo counts the failures.
package androidx.media3.exoplayer.upstream;

import androidx.media3.exoplayer.source.LoadEventInfo;

import java.io.IOException;

public class LoadErrorHandlingPolicy {
    public int minRetryCount(int dataType) {
        return 3;
    }

    /** Grows by one second per failure, up to five seconds. */
    public long retryDelayFor(LoadErrorInfo info) {
        return Math.min((info.errorCount - 1) * 1000L, 5000L);
    }

    public static final class LoadErrorInfo {
        public final int errorCount;

        public LoadErrorInfo(LoadEventInfo loadEventInfo, IOException exception, int errorCount) {
            this.errorCount = errorCount;
        }
    }
}
