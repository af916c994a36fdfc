/*
 * Describes a device's binding and play status as read from server config; by default the device
 * is enabled and payment is allowed. readFlag reads the first present key from a list of alias
 * names. toUnbound derives a copy with the binding, play and expiry data removed. toJson writes
 * the fields back under the first key names the config parser looks for.
 */
package app.auth;

import org.json.JSONObject;

public final class DeviceInfo {
    public String deviceUuid;
    public String status;
    public boolean enabled = true;
    public boolean bound;
    public int boundUserId;
    public boolean canPlay;
    public boolean paymentEnabled = true;
    public long expireTime;
    public String expireText;
    public String message;

    /**
     * Stops at the first name that is present even when its value is not a boolean, so later
     * aliases are never consulted. For example, {"enabled":"yes","active":true} yields the
     * fallback.
     */
    public static boolean readFlag(JSONObject object, boolean fallback, String... names) {
        for (String name : names) {
            if (object.has(name)) {
                Object value = object.opt(name);
                return value instanceof Boolean ? (Boolean) value : fallback;
            }
        }
        return fallback;
    }

    /**
     * Keeps only the uuid and the enabled and payment flags; status becomes the literal unbound
     * and every other field is reset.
     */
    public final DeviceInfo toUnbound() {
        DeviceInfo unbound = new DeviceInfo();
        unbound.deviceUuid = deviceUuid == null ? "" : deviceUuid;
        unbound.status = "unbound";
        unbound.enabled = enabled;
        unbound.bound = false;
        unbound.boundUserId = 0;
        unbound.canPlay = false;
        unbound.paymentEnabled = paymentEnabled;
        unbound.expireTime = 0L;
        unbound.expireText = "";
        unbound.message = "";
        return unbound;
    }

    public final JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("device_uuid", deviceUuid == null ? "" : deviceUuid);
            object.put("status", status == null ? "" : status);
            object.put("enabled", enabled);
            object.put("device_bound", bound);
            // Left out when unset, so a reader scanning the id aliases for a positive value finds
            // none.
            if (boundUserId > 0) {
                object.put("bound_user_id", boundUserId);
            }
            object.put("can_play", canPlay);
            object.put("payment_enabled", paymentEnabled);
            object.put("expire_time", expireTime);
            object.put("expire_text", expireText == null ? "" : expireText);
            object.put("message", message == null ? "" : message);
        } catch (Exception ignored) {
        }
        return object;
    }
}
