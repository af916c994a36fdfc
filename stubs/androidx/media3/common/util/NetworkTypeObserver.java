// Stand-in for androidx.media3.common.util.NetworkTypeObserver and its Listener: getNetworkType() reads the current network type (0, unknown, here).
package androidx.media3.common.util;

public class NetworkTypeObserver {
    private int networkType;

    public int getNetworkType() {
        return networkType;
    }

    public interface Listener {
        void onNetworkTypeChanged(int networkType);
    }
}
