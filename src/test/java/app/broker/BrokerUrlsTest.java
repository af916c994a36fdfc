/*
 * Tests BrokerUrls.normalizeBrokerUrl. An accepted URL comes back trimmed and without a trailing
 * slash. Every rejected input must throw SecurityException; any other exception type escapes the
 * catch and fails the test.
 */
package app.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class BrokerUrlsTest {
    @Test
    public void httpsOrLoopbackHttpWithCleanPathsOnly() {
        // Both the surrounding spaces and the trailing slash are stripped, so the two spellings of
        // one broker compare equal.
        assertEquals("https://broker.example/vstc", BrokerUrls.normalizeBrokerUrl(" https://broker.example/vstc/ "));
        assertEquals("http://127.0.0.1:8080", BrokerUrls.normalizeBrokerUrl("http://127.0.0.1:8080/"));
        assertEquals("http://localhost/a/b", BrokerUrls.normalizeBrokerUrl("http://localhost/a/b"));
        assertEquals("http://[::1]:9", BrokerUrls.normalizeBrokerUrl("http://[::1]:9"));
        // Rejected inputs are null, empty, non-loopback http, another scheme, user info, a query,
        // a fragment, dot segments (literal or percent-encoded), an encoded slash, a backslash, an
        // empty path segment and an encoded space.
        for (String bad : new String[]{null, "", "http://broker.example/vstc", "http://10.0.0.2/", "ftp://broker.example/",
                "https://user:pw@broker.example/", "https://broker.example/?a=1", "https://broker.example/#x",
                "https://broker.example/a/../b", "https://broker.example/%2e%2e/b", "https://broker.example/a%2Fb",
                "https://broker.example\\a", "https://broker.example//a", "https://broker.example/a%20b"}) {
            try {
                BrokerUrls.normalizeBrokerUrl(bad);
                // This line is reached only when nothing was thrown. The failure message is the
                // input itself.
                fail(bad);
            } catch (SecurityException expected) {
            }
        }
    }
}
