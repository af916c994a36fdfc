// Stand-in for media3 ExoMediaDrm.ProvisionRequest: the provisioning payload and the provisioning server.
package app.drm;

public class UpdateClickListener {
    public final byte[] data;
    public final String url;

    public UpdateClickListener(byte[] data, String url) {
        this.data = data;
        this.url = url;
    }
}
