/*
 * Holds the update fields of the device config and writes them back as JSON under the server's key
 * names.
 */
package app.auth;

import org.json.JSONObject;

// The "upgrade" block of the device config.
public final class UpdateInfo {
    public boolean available;
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public String sha256;
    public long fileSize;
    public String description;
    public boolean forced;

    public String versionName() {
        return versionName == null ? "" : versionName;
    }

    /**
     * Returns the first name's value that is non-empty; missing keys and empty values are skipped,
     * and "" comes back when no name matches.
     */
    public static String firstString(JSONObject object, String... names) {
        for (String name : names) {
            String value = object.optString(name);
            if (!value.isEmpty()) return value;
        }
        return "";
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("enabled", available);
            object.put("version_code", versionCode);
            object.put("version_name", versionName());
            // Null strings are written as "", so every key is present in the output.
            object.put("apk_url", downloadUrl == null ? "" : downloadUrl);
            object.put("apk_sha256", sha256 == null ? "" : sha256);
            object.put("apk_size", fileSize);
            object.put("message", description == null ? "" : description);
            object.put("force", forced);
        } catch (Exception ignored) {
        }
        return object;
    }
}
