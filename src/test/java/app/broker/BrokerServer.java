/*
 * Local HTTP broker on a free loopback port. A launch returns a new numbered lease, and any other
 * path is answered as a stop that echoes lease_id and native_id with stopped true. Every parsed
 * request is logged in calls, and the down, nextUrl and hold switches let a test drop connections,
 * choose the lease URL, or hold a launch until released. handle is synchronized, so requests are
 * served one at a time.
 */
package app.broker;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/** Stand-in VSTC broker on 127.0.0.1: leases channel sessions (/session/launch) and confirms stops (/session/stop). */
public final class BrokerServer {
    public final HttpServer http;
    /** "path|Authorization|body hash matches[|lease_id|reason of a stop]" of each request answered. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** While true the connection is dropped without an answer. */
    volatile boolean down;
    /** Used as the tvbus_url of the next lease when set. */
    volatile String nextUrl;
    /** When set, a launch is answered only once it is counted down. */
    volatile CountDownLatch hold;
    /**
     * Launches answered so far; it is only changed under the handle lock and numbers ids 1, 2, and
     * so on.
     */
    int leases;

    public BrokerServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path goes to one handler, which tells launch from stop by how the path ends.
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/vstc/";
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        // The body is read first because the logged line records whether its SHA-256 matches the
        // X-VSTC-Body-SHA256 header.
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (down) {
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath();
        try {
            JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8)), answer;
            // Logged before a launch may wait on hold, so a test can see that a held launch
            // arrived.
            calls.add(path + "|" + exchange.getRequestHeaders().getFirst("Authorization") + "|"
                    + HexUtils.sha256Hex(body).equals(exchange.getRequestHeaders().getFirst("X-VSTC-Body-SHA256"))
                    + (request.has("reason") ? "|" + request.getString("lease_id") + "|" + request.getString("reason") : ""));
            if (path.endsWith("/launch")) {
                // Because handle is synchronized, a held launch blocks every other request until
                // the latch reaches zero.
                if (hold != null) hold.await();
                int n = ++leases;
                answer = new JSONObject().put("schema_version", 2).put("native_id", String.valueOf(n)).put("lease_id", "lease-" + n)
                        .put("snapshot_id", "snap-" + n).put("tvbus_url", nextUrl != null ? nextUrl : "tvbus://channel-" + n)
                        .put("expires_at", System.currentTimeMillis() / 1000L + 3600L);
                // Launch answers are wrapped in a code 0 envelope with the lease under data; stop
                // answers are sent bare.
                answer = new JSONObject().put("code", 0).put("data", answer);
            } else {
                answer = new JSONObject().put("stopped", true).put("lease_id", request.getString("lease_id")).put("native_id", request.getString("native_id"));
            }
            byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
        } catch (Exception e) {
            // Bad JSON or a missing field answers 500 with no body.
            exchange.sendResponseHeaders(500, -1);
        }
        exchange.close();
    }
}
