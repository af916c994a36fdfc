package app.auth;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

// HTTP client of the auth service and the host-discovery feed.
public abstract class Listener {
    public static final OkHttpClient client = new OkHttpClient();

    // The discovery feed's address is a hidden string that is not decoded, so discovery finds nothing.
    public static Call newDiscoveryCall(JSONObject pageContext) throws IOException {
        throw new IOException("无可用的发现源");
    }
}
