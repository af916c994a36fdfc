// Stand-in for media3 LoadEventInfo: describes one load (built from its request and duration, which nothing here reads).
package holder;

import net.RequestSpec;

public final class ProvisionError {
    public static final ProvisionError NONE = new ProvisionError(null, 0L);

    public ProvisionError(RequestSpec request, long elapsedMs) {
    }
}
