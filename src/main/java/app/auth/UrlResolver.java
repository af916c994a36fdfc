package app.auth;

import app.broker.BrokerUrls;

// Auth base URLs pass the broker's URL check: https, or plain http on loopback only.
public abstract class UrlResolver {
    // An empty value resolves the fallback; a rejected URL throws SecurityException.
    public static String resolve(String value, String fallback) {
        return BrokerUrls.normalizeBrokerUrl(value == null || value.trim().isEmpty() ? fallback : value);
    }
}
