// Stand-in for media3 ExoMediaDrm: its KeyRequest (the key request payload and the licence server it goes to) and ProvisionRequest (the provisioning payload and the provisioning server).
package androidx.media3.exoplayer.drm;

public interface ExoMediaDrm {
    final class KeyRequest {
        public final byte[] data;
        public final String url;

        public KeyRequest(byte[] data, String url) {
            this.data = data;
            this.url = url;
        }
    }

    final class ProvisionRequest {
        public final byte[] data;
        public final String url;

        public ProvisionRequest(byte[] data, String url) {
            this.data = data;
            this.url = url;
        }
    }
}
