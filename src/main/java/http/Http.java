// Shared OkHttp client for plain GET downloads.
package http;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class Http {
    private static final OkHttpClient client = new OkHttpClient();

    public static Call newCall(String url) {
        return client.newCall(new Request.Builder().url(url).build());
    }
}
