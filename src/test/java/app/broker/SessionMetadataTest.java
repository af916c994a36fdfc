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
    private static final String HASH = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";

    private static String meta(String nativeId, String url, String extra) {
        return "{\"schema_version\":2,\"native_id\":\"" + nativeId + "\",\"lease_id\":\"l1\",\"snapshot_id\":\"s1\","
                + "\"tvbus_url\":\"" + url + "\",\"expires_at\":4102444800" + extra + "}";
    }

    @Test
    public void acceptsValidMetadataWithMaterial() {
        SessionMetadata m = SessionMetadata.parse(meta("4294967295", "tvbus://abc",
                ",\"startup_sha256\":\"" + HASH + "\",\"brk_sha256\":\"" + HASH + "\",\"material_seq\":3"));
        assertEquals("4294967295", m.nativeId);
        assertTrue(m.hasMaterial());
        assertFalse(m.isExpired());
    }

    @Test
    public void rejectsBadIdsUrlsAndPartialMaterial() {
        assertThrows(IllegalArgumentException.class, () -> SessionMetadata.parse(meta("4294967296", "tvbus://abc", "")));
        assertThrows(IllegalArgumentException.class, () -> SessionMetadata.parse(meta("012", "tvbus://abc", "")));
        assertThrows(IllegalArgumentException.class, () -> SessionMetadata.parse(meta("7", "http://abc", "")));
        assertThrows(IllegalArgumentException.class, () -> SessionMetadata.parse(meta("7", "tvbus://abc", ",\"material_seq\":1")));
        assertThrows(IllegalArgumentException.class, () -> SessionMetadata.parse("not json"));
    }
}
