/*
 * Builds and sends the broker's lease requests. build serialises the body once, hashes those bytes
 * into a header and adds a fresh random nonce. execute sends the request with the device token as
 * a bearer credential and parses the reply as JSON, and checkResponse rejects replies naming
 * another lease.
 */
package app.broker;

import app.auth.RemoteConfig;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** HTTP client of the VSTC broker: JSON POSTs carrying X-VSTC-Nonce and X-VSTC-Body-SHA256. */
public final class BrokerClient {
    public static final OkHttpClient http = new OkHttpClient();

    /** The lease request for a device; the broker answers with session metadata and its tvbus_url. */
    public static BrokerRequest createLaunchRequest(RemoteConfig device) throws JSONException {
        // A launch has no lease yet, so an empty session id is passed.
        return build(device, "/session/launch", new JSONObject().put("device_token", device.getToken()), "");
    }

    public static PendingStop createStopRequest(SessionMetadata meta, String reason, RemoteConfig device) throws JSONException {
        // A stop names both ids of the lease being ended and passes the lease id as the request's
        // session id.
        JSONObject body = new JSONObject().put("native_id", meta.nativeId).put("lease_id", meta.leaseId).put("reason", reason);
        return new PendingStop(2, meta, build(device, "/session/stop", body, meta.leaseId), false);
    }

    public static BrokerRequest build(RemoteConfig device, String path, JSONObject json, String sessionId) {
        // The hash is taken over the same byte array later sent as the body, so the header matches
        // exactly what the server receives.
        byte[] bytes = json.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] nonce = new byte[16];
        HexUtils.random.nextBytes(nonce);
        Headers headers = new Headers.Builder().add("X-VSTC-Nonce", HexUtils.toHex(nonce))
                .add("X-VSTC-Body-SHA256", HexUtils.sha256Hex(bytes)).build();
        String url = BrokerUrls.normalizeBrokerUrl(device.getSystem().vstcBrokerUrl) + path;
        return new BrokerRequest("POST", url, headers, RequestBody.create(bytes, MediaType.get("application/json")),
                null, false, sessionId, HexUtils.toHex(nonce), device.getToken());
    }

    public static JSONObject execute(BrokerRequest request) throws IOException {
        Request.Builder builder = new Request.Builder().url(request.path).headers(request.headers).method(request.method, request.body);
        if (request.token != null && !request.token.isEmpty()) builder.header("Authorization", "Bearer " + request.token);
        Response response;
        try {
            response = http.newCall(builder.build()).execute();
        } catch (IOException error) {
            // Connection failures become TransportException, kept apart from the BrokerException
            // used for a bad status or an unparseable body.
            throw new TransportException("HSJC Broker \u8fde\u63a5\u5931\u8d25", error);
        }
        try {
            // The body is read before the status check, and the finally closes the response on
            // every path, including error statuses.
            String text = response.body().string();
            if (!response.isSuccessful()) throw new BrokerException("HSJC Broker HTTP " + response.code());
            return new JSONObject(text);
        } catch (JSONException error) {
            throw new BrokerException("HSJC Broker \u54cd\u5e94\u65e0\u6548", error);
        } finally {
            response.close();
        }
    }

    /** An answer naming another lease belongs to a stale session. */
    public static void checkResponse(JSONObject response, SessionMetadata meta) throws BrokerException {
        // A missing key defaults to the held value, so only a reply that names a different id is
        // rejected.
        if (!meta.leaseId.equals(response.optString("lease_id", meta.leaseId))
                || !meta.nativeId.equals(response.optString("native_id", meta.nativeId)))
            throw new StaleSessionException("HSJC Broker \u79df\u7ea6\u4e0d\u5339\u914d");
    }
}
