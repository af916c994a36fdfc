/*
 * Tests the auth client against the local auth server. It covers the response signature headers,
 * the message for an envelope that fails to decrypt, server error codes carried on ApiException,
 * and the fallback from a stored base URL that cannot be reached to the default one. Request lets
 * a lambda throw IOException, so refused can hand back the ApiException it raised.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.github.catvod.utils.Prefs;
import com.tornerix.android.tv.AuthServerRule;
import com.tornerix.android.tv.auth.NativeAuth;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import okhttp3.Headers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceRegistryTest {
    @Rule
    public final AuthServerRule auth = new AuthServerRule();

    interface Request {
        void run() throws IOException;
    }

    /**
     * Any other IOException propagates, and a call that returns normally fails the test.
     */
    static ApiException refused(Request request) throws IOException {
        try {
            request.run();
        } catch (ApiException e) {
            return e;
        }
        throw new AssertionError("not refused");
    }

    @Test
    public void responseSignatureAndEnvelopeAreChecked() throws Exception {
        String body = "{\"code\":0}";
        String hash = Hashes.sha256Hex(body.getBytes(StandardCharsets.UTF_8));
        // With no signature headers at all the check returns false; partial or wrong headers throw
        // below.
        assertFalse(ServiceRegistry.verifyResponseSignature(body, Headers.of()));
        // The signature covers "RESPONSE", path "/", the timestamp, the nonce and the body's
        // SHA-256 hex, computed with the same NativeAuth.signRequest used for requests.
        assertTrue(ServiceRegistry.verifyResponseSignature(body, Headers.of("X-HSJ-Timestamp", "1", "X-HSJ-Nonce", "n",
                "X-HSJ-Signature", NativeAuth.signRequest("RESPONSE", "/", "1", "n", hash))));
        for (Headers bad : new Headers[]{Headers.of("X-HSJ-Timestamp", "1"),
                Headers.of("X-HSJ-Timestamp", "1", "X-HSJ-Nonce", "n", "X-HSJ-Signature", NativeAuth.signRequest("RESPONSE", "/", "2", "n", hash))}) {
            try {
                ServiceRegistry.verifyResponseSignature(body, bad);
                fail();
            } catch (IOException expected) {
            }
        }
        try {
            // An envelope that does not authenticate gives a fixed message instead of a raw cipher
            // exception.
            PayloadCipher.decrypt("{\"enc\":1,\"alg\":\"AES-256-GCM\",\"iv\":\"AAAAAAAAAAAAAAAA\",\"data\":\"AAAAAAAAAAAAAAAAAAAAAA\"}");
            fail();
        } catch (IOException e) {
            assertEquals("响应解密失败", e.getMessage());
        }
    }

    @Test
    public void refusalsKeepTheServerErrorCode() throws IOException {
        auth.server.addAccount("ivy", "ivy@mail.test", "secret1");
        ApiException login = refused(() -> ServiceRegistry.login("ivy", "secret2"));
        assertEquals("用户名或密码错误", login.getMessage());
        assertEquals(401, login.httpCode);
        assertEquals("INVALID_CREDENTIALS", login.errorCode);
        // A wrong password keeps the HTTP status and server code, and it is marked retryable.
        assertTrue(login.retryable);
        assertEquals("EMAIL_CODE_INVALID", refused(() -> ServiceRegistry.resetPassword("ivy@mail.test", "000000", "secret3", "secret3")).errorCode);
        assertEquals("LOGIN_REQUIRED", refused(() -> ServiceRegistry.fetchMembershipStatus("stale-token")).errorCode);
        // Play auth does not throw; it returns a refused ServerState, which AuthError maps to code
        // 2.
        ServerState play = ServiceRegistry.fetchPlayAuth(AuthSession.getCurrentDevice(), "");
        assertFalse(play.ok);
        assertEquals(2, AuthError.fromResponse(play).code);
    }

    @Test
    public void fallsBackToTheDefaultBaseUrl() throws IOException {
        auth.server.addAccount("jon", "jon@mail.test", "secret1");
        // The argument is a System.nanoTime deadline one second ahead; the answer here is empty.
        assertEquals("", ServiceRegistry.fetchCandidateDomains(System.nanoTime() + 1_000_000_000L));
        String dead;
        // Binding port 0 and then closing the socket leaves a local URL that nothing listens on.
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = "http://127.0.0.1:" + socket.getLocalPort();
        }
        Prefs.commitString("auth_base_url", dead);
        // Login still reaches the default server, and endAction equals its URL; the unreachable
        // stored URL is then cleared.
        assertEquals(auth.server.url(), ServiceRegistry.login("jon", "secret1").endAction);
        assertEquals("", Prefs.getString("auth_base_url", ""));
        // A .invalid host never resolves, so resolveBaseUrl falls back too and clears the stored
        // value.
        Prefs.commitString("auth_base_url", "http://auth.tornerix.invalid");
        assertEquals(auth.server.url(), ServiceRegistry.resolveBaseUrl());
        assertEquals("", Prefs.getString("auth_base_url", ""));
        // With an empty second argument, UrlResolver keeps the given https URL unchanged.
        assertEquals("https://auth.tornerix.invalid", UrlResolver.resolve("https://auth.tornerix.invalid", ""));
    }
}
