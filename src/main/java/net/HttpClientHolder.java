/*
 * client builds a new OkHttpClient on every call, with one millisecond limit for connect, read and
 * write. post wraps a POST of the given body into a Call that the caller must execute or enqueue.
 */
package net;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** OkHttp clients with a given timeout, and form posts on them. */
public final class HttpClientHolder {
    public static OkHttpClient client(int timeoutMillis) {
        return new OkHttpClient.Builder().connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS).readTimeout(timeoutMillis, TimeUnit.MILLISECONDS).writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build();
    }

    public static Call post(OkHttpClient client, String url, RequestBody body) {
        return client.newCall(new Request.Builder().url(url).post(body).build());
    }
}
