package server;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.tornerix.android.tv.App;

import java.util.Locale;

/** This app's LAN server on port 9978, as peers reach it. */
public final class Server {
    public static final Server instance = new Server();

    /** Base URL on loopback (local) or on the device's Wi-Fi address. */
    public String getAddress(boolean local) {
        return "http://" + (local ? "127.0.0.1" : wifiAddress()) + ":9978";
    }

    private static String wifiAddress() {
        int ip = ((WifiManager) App.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
    }
}
