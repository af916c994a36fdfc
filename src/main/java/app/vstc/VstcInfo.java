/*
 * For a capability, parseExpiry reads the expiry from a JSON source. toPayload stores the pair
 * under two fixed keys, and decode reads it back with those same keys, with id carrying the
 * expiry.
 */
package app.vstc;

import org.json.JSONObject;

// A (value, id) pair: account operation (token, session id), poll request (order no, request id), VSTC capability (capability, expiry s).
public final class VstcInfo {
    public final String value;
    public final long id;

    public VstcInfo(long id, String value) {
        this.id = id;
        this.value = value == null ? "" : value;
    }

    /**
     * A missing or negative expiry becomes 0.
     */
    public static long parseExpiry(JSONObject source) {
        return Math.max(0L, source.optLong("vstc_capability_expires_at"));
    }

    public static VstcInfo encode(long expiresAt, String capability) {
        return new VstcInfo(expiresAt, capability);
    }

    /**
     * A payload that cannot be parsed yields id 0 and an empty value instead of throwing. Unlike
     * parseExpiry, decode keeps a negative expiry as it is.
     */
    public static VstcInfo decode(String payload) {
        try {
            JSONObject object = new JSONObject(payload);
            return new VstcInfo(object.optLong("vstc_capability_expires_at"), object.optString("vstc_capability"));
        } catch (Exception e) {
            return new VstcInfo(0L, "");
        }
    }

    public String toPayload() {
        JSONObject object = new JSONObject();
        try {
            object.put("vstc_capability", value);
            object.put("vstc_capability_expires_at", id);
        } catch (Exception ignored) {
        }
        return object.toString();
    }
}
