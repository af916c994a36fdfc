/*
 * Immutable description of one broker HTTP call: its method, path, headers, body, auth holder,
 * signing flag, and session, trace and token strings. The nonce and body hash are not passed in
 * separately; the constructor reads them from the given headers.
 */
package app.broker;

import app.holder.DispatchHolder;

import okhttp3.Headers;
import okhttp3.RequestBody;

public final class BrokerRequest {
    public final String method;
    public final String path;
    public final Headers headers;
    public final RequestBody body;
    public final DispatchHolder auth;
    public final boolean signed;
    public final String sessionId;
    public final String traceId;
    public final String token;
    public final String nonce;
    public final String bodySha256;

    public BrokerRequest(String method, String path, Headers headers, RequestBody body,
                         DispatchHolder auth, boolean signed, String sessionId, String traceId,
                         String token) {
        this.method = method;
        this.path = path;
        // The headers must be non-null. OkHttp's Headers.get returns null for an absent header, so
        // nonce and bodySha256 may be null.
        this.nonce = headers.get("X-VSTC-Nonce");
        this.bodySha256 = headers.get("X-VSTC-Body-SHA256");
        this.headers = headers;
        this.body = body;
        this.auth = auth;
        this.signed = signed;
        this.sessionId = sessionId;
        this.traceId = traceId;
        this.token = token;
    }
}
