// Stand-in for media3 LoadErrorHandlingPolicy: how often and after what delay a failed load is retried.
package androidx.media3.exoplayer.upstream;

import routing.FragmentRouter;

public class LoadErrorHandlingPolicy {
    public int minRetryCount(int dataType) {
        return 3;
    }

    /** Grows by one second per failure, up to five seconds. */
    public long retryDelayFor(FragmentRouter info) {
        return Math.min((info.errorCount - 1) * 1000L, 5000L);
    }
}
