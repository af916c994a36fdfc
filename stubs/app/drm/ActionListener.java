// Stand-in for media3 ExoMediaDrm.KeyRequest: the key request payload and the licence server it goes to.
package app.drm;

public class ActionListener {
    public final byte[] data;
    public final String url;

    public ActionListener(byte[] data, String url) {
        this.data = data;
        this.url = url;
    }
}
