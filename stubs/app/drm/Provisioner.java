// Stand-in for media3 MediaDrmCallback: sends provisioning and key requests to the licence server.
package app.drm;

import java.util.UUID;

public interface Provisioner {
    Object executeProvisionRequest(UpdateClickListener request) throws MembershipOrder;

    Object executeKeyRequest(UUID scheme, ActionListener request) throws MembershipOrder;
}
