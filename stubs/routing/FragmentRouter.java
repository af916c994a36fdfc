// Stand-in for media3 LoadErrorHandlingPolicy.LoadErrorInfo.
package routing;

import holder.ProvisionError;

import java.io.IOException;

public final class FragmentRouter {
    public final int errorCount;

    public FragmentRouter(ProvisionError loadEventInfo, IOException exception, int errorCount) {
        this.errorCount = errorCount;
    }
}
