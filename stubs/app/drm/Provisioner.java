// Stand-in for media3 MediaDrmCallback: sends provisioning and key requests to the licence server.
package app.drm;

import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.MediaDrmCallbackException;

import java.util.UUID;

public interface Provisioner {
    Object executeProvisionRequest(ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException;

    Object executeKeyRequest(UUID scheme, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException;
}
