// Stand-in for media3 LoadEventInfo: the request and how long it took.
package holder;

import net.RequestSpec;

public final class ProvisionError {
    public static final ProvisionError NONE = new ProvisionError(null, 0L);
    public final RequestSpec request;
    public final long elapsedMs;

    public ProvisionError(RequestSpec request, long elapsedMs) {
        this.request = request;
        this.elapsedMs = elapsedMs;
    }
}
