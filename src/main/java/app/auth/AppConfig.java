/*
 * Holds the app-wide feature switches, play-check interval and service URLs, and writes them as a
 * flat JSON object with snake_case keys. firstBoolean reads a flag that may appear under any of
 * several key names.
 */
package app.auth;

import org.json.JSONObject;

public final class AppConfig {

    /**
     * Payments default to on and the play-check interval to 5 minutes until something overrides
     * them.
     */
    public boolean paymentEnabled = true;
    public boolean forceLogin;
    public boolean salesEnabled;
    public boolean providerEnabled;
    public boolean cardRedeemEnabled;
    public boolean deviceBindEnabled;
    public int playAuthIntervalMinutes = 5;
    public String customerService;
    public String siteUrl;
    public String officialWebsiteUrl;
    public String vodConfigUrl;
    public String liveConfigUrl;
    public String repoDomains;
    public boolean vstcLiveEnabled;
    public String vstcBrokerUrl;

    public static Boolean firstBoolean(JSONObject object, String... names) {
        for (String name : names) {
            // The first name present decides: if its value is not a Boolean the result is null and
            // later names are not tried, so {"a":"yes","b":true} read with a then b gives null.
            if (object.has(name)) {
                Object value = object.opt(name);
                return value instanceof Boolean ? (Boolean) value : null;
            }
        }
        return null;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        // Keys are fixed non-null strings and values are booleans, an int and strings, so put has
        // nothing to reject and the catch only satisfies the checked exception.
        try {
            object.put("payment_enabled", paymentEnabled);
            object.put("force_login", forceLogin);
            object.put("sales_enabled", salesEnabled);
            object.put("provider_enabled", providerEnabled);
            object.put("card_redeem_enabled", cardRedeemEnabled);
            object.put("device_bind_enabled", deviceBindEnabled);
            object.put("play_auth_interval_minutes", playAuthIntervalMinutes);
            // Null strings are written as empty, so every key is always present.
            object.put("customer_service", customerService == null ? "" : customerService);
            object.put("site_url", siteUrl == null ? "" : siteUrl);
            // The official site URL goes through sanitizeUrl instead of the plain null-to-empty
            // rule.
            object.put("official_website_url", AuthSession.sanitizeUrl(officialWebsiteUrl));
            object.put("vod_config_url", vodConfigUrl == null ? "" : vodConfigUrl);
            object.put("live_config_url", liveConfigUrl == null ? "" : liveConfigUrl);
            object.put("repo_domains", repoDomains == null ? "" : repoDomains);
            object.put("vstc_live_enabled", vstcLiveEnabled);
            object.put("vstc_broker_url", vstcBrokerUrl == null ? "" : vstcBrokerUrl);
        } catch (Exception ignored) {
        }
        return object;
    }
}
