/*
 * Runs DefaultDrmSession's provisioning and key requests against a local HTTP server. The server
 * fails the first N requests with 500 and then echoes each body prefixed with "ok:". The request
 * thread and the test share calls and failures. until() advances the main looper so that scheduled
 * retries fire. The tests cover retry limits, no delivery after release, and a held reference that
 * releases its session through the manager's handler.
 */
package app.drm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Handler;
import android.os.Looper;

import androidx.media3.exoplayer.drm.DefaultDrmSession;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.MediaDrmCallbackException;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

@RunWith(RobolectricTestRunner.class)
public class ProvisionHandlerTest {
    private static final UUID WIDEVINE = UUID.fromString("edef8ba9-79d6-4ace-a3c6-27dcd51d21ed");
    /** Stand-in licence server: /provision and /license answer 500 while failures last, then echo the request. */
    private HttpServer server;
    /**
     * Request paths in arrival order. The server thread appends while the test thread reads, so a
     * copy-on-write list is used.
     */
    private final CopyOnWriteArrayList<String> calls = new CopyOnWriteArrayList<>();
    /**
     * The field is volatile because the server thread decrements it while the test thread sets it.
     */
    private volatile int failures;

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the system choose a free loopback port. acquire() reads the chosen port
        // back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The path is recorded before the failure check, so failed requests are counted too.
            calls.add(exchange.getRequestURI().getPath());
            byte[] out = ("ok:" + body).getBytes(StandardCharsets.UTF_8);
            if (failures > 0) {
                failures--;
                // A length of -1 sends the 500 status with no response body.
                exchange.sendResponseHeaders(500, -1);
            } else {
                exchange.sendResponseHeaders(200, out.length);
                exchange.getResponseBody().write(out);
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private DefaultDrmSession acquire() {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        DefaultDrmSession session = new DefaultDrmSession(new HttpProvisioner(), new LoadErrorHandlingPolicy(), WIDEVINE);
        // The provision request goes to /provision with body "device", and the key request goes to
        // /license with body "challenge".
        session.acquire(new ExoMediaDrm.ProvisionRequest("device".getBytes(StandardCharsets.UTF_8), base + "/provision"),
                new ExoMediaDrm.KeyRequest("challenge".getBytes(StandardCharsets.UTF_8), base + "/license"));
        return session;
    }

    /** Lets the request thread work while the clock moves on in 100 ms steps. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Each round moves the looper clock 100 ms and sleeps 10 ms of real time for the request
        // thread. Giving up after about 300 rounds allows roughly 30 s of looper time.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 300) fail("timed out");
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void provisioningIsRetriedThenKeysAreLoaded() throws Exception {
        // Two failures followed by success: three /provision calls, then one /license call.
        failures = 2;
        DefaultDrmSession session = acquire();
        until(() -> session.keys != null || session.error != null);
        // The key response is the server's echo of the challenge.
        assertEquals("ok:challenge", new String((byte[]) session.keys, StandardCharsets.UTF_8));
        assertEquals(java.util.List.of("/provision", "/provision", "/provision", "/license"), calls);
        session.complete(null);
    }

    @Test
    public void retriesStopAfterThreeAndNothingIsDeliveredAfterRelease() throws Exception {
        failures = 100;
        DefaultDrmSession session = acquire();
        until(() -> session.error != null);
        // Four calls means the first attempt plus three retries. All of them hit /provision and no
        // licence request is made.
        assertEquals(4, calls.size());
        assertTrue(session.error instanceof MediaDrmCallbackException);
        session.complete(null);

        calls.clear();
        DefaultDrmSession released = acquire();
        // The session is completed after its second request, while retries are still pending.
        until(() -> calls.size() == 2);
        released.complete(null);
        // Ten looper seconds plus a real pause give any leftover retry time to fire. The call
        // count must stay at 2 and no error may be set.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Thread.sleep(50);
        assertEquals(2, calls.size());
        assertNull(released.error);

        // A pre-acquired session reference releases the session once, on the manager's handler.
        DefaultDrmSessionManager manager = new DefaultDrmSessionManager();
        manager.handler = new Handler(Looper.getMainLooper());
        DefaultDrmSession held = new DefaultDrmSession(new HttpProvisioner(), new LoadErrorHandlingPolicy(), WIDEVINE);
        HandlerPoster reference = new HandlerPoster(manager, null);
        reference.callback = held;
        manager.handlers.add(reference);
        // The assertions follow schedule() with no idling. The release and the removal from
        // manager.handlers are expected to be done by then.
        reference.schedule();
        assertTrue(held.released && reference.done);
        assertFalse(manager.handlers.contains(reference));
    }
}
