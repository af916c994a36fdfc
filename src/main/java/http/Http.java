// Shared OkHttp client for plain GET downloads, sent with the User-Agent saved on the settings page.
package http;


import com.github.catvod.utils.Prefs;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class Http {
    private static final OkHttpClient client = new OkHttpClient();

    public static Call newCall(String url) {
        Request.Builder request = new Request.Builder().url(url);
        String ua = Prefs.getString("ua", "");
        if (!ua.isEmpty()) request.header("User-Agent", ua);
        return client.newCall(request.build());
    }
}
