package server;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import app.auth.AuthSession;
import app.drm.RunnableTask;
import app.server.ServerHolder;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.MainActivity;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/** This app's LAN server on port 9978, as peers reach it: GET /device is this device's card, POST /action?do=transmit&type=… with a url field hands a config to the home screen. */
public final class Server extends ServerHolder {
    public static final Server instance = new Server();
    public MainActivity home;

    /** Base URL on loopback (local) or on the device's Wi-Fi address. */
    public String getAddress(boolean local) {
        return "http://" + (local ? "127.0.0.1" : wifiAddress()) + ":9978";
    }

    private static String wifiAddress() {
        int ip = ((WifiManager) App.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
    }

    /** Serves for this home screen; a stop still pending is dropped, and a port already taken leaves the server off. */
    public synchronized void start(MainActivity home) {
        this.home = home;
        App.removeCallbacks(tag);
        if (running) return;
        NanoHTTPD http = new NanoHTTPD(9978) {
            @Override
            public Response serve(IHTTPSession session) {
                return Server.this.serve(session);
            }
        };
        try {
            http.start();
        } catch (IOException e) {
            return;
        }
        server = http;
        running = true;
        address = getAddress(false);
    }

    /** The home screen that serves is gone: the server stops (RunnableTask 18) once the deadline, now, has passed. */
    public synchronized void stop(MainActivity home) {
        if (this.home != home) return;
        deadline = System.nanoTime() / 1000000L;
        App.post(tag = new RunnableTask(this, 18));
    }

    NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
        if ("/device".equals(session.getUri())) {
            Map<String, Object> card = Map.of("uuid", AuthSession.getDeviceUuid(), "name", Build.MODEL, "ip", address, "type", 0);
            return NanoHTTPD.newFixedLengthResponse(new JSONObject(card).toString());
        }
        try {
            session.parseBody(new HashMap<>());
        } catch (Exception ignored) {
        }
        Map<String, String> parms = session.getParms();
        String url = parms.get("url");
        if (!"/action".equals(session.getUri()) || !"transmit".equals(parms.get("do")) || TextUtils.isEmpty(url)) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.BAD_REQUEST, NanoHTTPD.MIME_PLAINTEXT, "");
        }
        App.post(() -> home.onTransmit(parms.get("type"), url));
        return NanoHTTPD.newFixedLengthResponse("{}");
    }
}
