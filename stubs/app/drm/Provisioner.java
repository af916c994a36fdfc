// Stand-in for media3 MediaDrmCallback: sends provisioning and key requests to the licence server.
package app.drm;

import androidx.media3.exoplayer.drm.MediaDrmCallbackException;

import java.util.UUID;

public interface Provisioner {
    Object executeProvisionRequest(UpdateClickListener request) throws MediaDrmCallbackException;

    Object executeKeyRequest(UUID scheme, ActionListener request) throws MediaDrmCallbackException;
}
