/*
 * Tests SessionMetadata.parse on schema-version-2 JSON built by meta(). One accepted document
 * carries material hashes, another carries a peer generation. Each malformed variant must throw
 * IllegalArgumentException.
 */
package app.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionMetadataTest {
    /**
     * A lowercase 64-hex-digit value of the shape the hash fields accept. Its upper-case form is
     * in the rejected list.
     */
    private static final String HASH = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";

    /**
     * extra is appended verbatim before the closing brace, so it must begin with a comma. The
     * lease id, snapshot id and far-off expiry are fixed.
     */
    private static String meta(String nativeId, String url, String extra) {
        return "{\"schema_version\":2,\"native_id\":\"" + nativeId + "\",\"lease_id\":\"l1\",\"snapshot_id\":\"s1\","
                + "\"tvbus_url\":\"" + url + "\",\"expires_at\":4102444800" + extra + "}";
    }

    @Test
    public void metadataValidation() {
        // 4294967295 is 2^32−1, the largest native_id accepted; 4294967296 is rejected below.
        SessionMetadata m = SessionMetadata.parse(meta("4294967295", "tvbus://abc",
                ",\"startup_sha256\":\"" + HASH + "\",\"brk_sha256\":\"" + HASH + "\",\"material_seq\":3"));
        assertEquals("4294967295", m.nativeId);
        assertTrue(m.hasMaterial());
        assertFalse(m.isExpired());
        String ok = meta("7", "tvbus://abc", ",\"peer_generation\":\"" + HASH + "\"");
        assertEquals(HASH, SessionMetadata.parse(ok).peerGeneration);
        assertFalse(SessionMetadata.parse(ok).hasMaterial());
        // Rejected inputs: native_id out of unsigned 32-bit range or with a leading zero, a
        // non-tvbus URL, material_seq without hashes, non-JSON, schema 3, an empty or
        // 257-character lease id, an empty snapshot id, an upper-case hash, expiry 0, and a
        // fractional material_seq.
        String[] bad = {meta("4294967296", "tvbus://abc", ""), meta("012", "tvbus://abc", ""), meta("7", "http://abc", ""),
                meta("7", "tvbus://abc", ",\"material_seq\":1"), "not json", ok.replace("\"schema_version\":2", "\"schema_version\":3"),
                ok.replace("\"l1\"", "\"\""), ok.replace("\"l1\"", "\"" + "x".repeat(257) + "\""), ok.replace("\"s1\"", "\"\""),
                ok.replace(HASH, HASH.toUpperCase()), ok.replace("4102444800", "0"),
                meta("7", "tvbus://abc", ",\"startup_sha256\":\"" + HASH + "\",\"brk_sha256\":\"" + HASH + "\",\"material_seq\":1.5")};
        for (String json : bad) assertThrows(json, IllegalArgumentException.class, () -> SessionMetadata.parse(json));
    }
}
