// Stand-in for media3 LoadErrorHandlingPolicy.LoadErrorInfo.
package routing;

import holder.ProvisionError;

import java.io.IOException;

public final class FragmentRouter {
    public final ProvisionError loadEventInfo;
    public final IOException exception;
    public final int errorCount;

    public FragmentRouter(ProvisionError loadEventInfo, IOException exception, int errorCount) {
        this.loadEventInfo = loadEventInfo;
        this.exception = exception;
        this.errorCount = errorCount;
    }
}
