// Stand-in for media3 MediaDrmCallbackException: a licence request failed; status is the request that failed.
package app.drm;

import net.RequestSpec;

public class MembershipOrder extends Exception {
    public final RequestSpec status;

    public MembershipOrder(RequestSpec status, Throwable cause) {
        super(cause);
        this.status = status;
    }
}
