/*
 * Validates a configured broker base URL and returns it in canonical form. Separately judges
 * whether a parsed URL is HTTPS on a public-looking host name. Both reject loopback and local
 * names, except that normalizeBrokerUrl allows plain http to a loopback host.
 */
package app.broker;

import java.util.Locale;

import okhttp3.HttpUrl;

import util.Strings;

public abstract class BrokerUrls {

    public static String normalizeBrokerUrl(String raw) {
        // A null input becomes an empty string, which HttpUrl.parse rejects, so null ends in the
        // SecurityException below.
        String value = raw == null ? "" : raw.trim();
        String lower = value.toLowerCase(Locale.US);
        // This runs on the raw text before parsing, so it catches backslashes, percent-encoded
        // dots, slashes or backslashes, and "." or ".." segments before HttpUrl can resolve them
        // away.
        if (value.indexOf('\\') >= 0 || lower.contains("%2e") || lower.contains("%2f")
                || lower.contains("%5c") || lower.matches(".*(?:/|^|:)\\.{1,2}(?:/|$).*"))
            throw new SecurityException("HSJC Broker \u8def\u5f84\u65e0\u6548");
        HttpUrl parsed = HttpUrl.parse(value);
        // Embedded credentials, a query string or a fragment (even an empty one) are all refused.
        if (parsed == null || !parsed.username().isEmpty() || !parsed.password().isEmpty() || parsed.query() != null || parsed.fragment() != null)
            throw new SecurityException("HSJC Broker \u5730\u5740\u65e0\u6548");
        String scheme = parsed.scheme().toLowerCase(Locale.US);
        String host = parsed.host().toLowerCase(Locale.US);
        boolean loopback = "127.0.0.1".equals(host) || "localhost".equals(host) || "::1".equals(host);
        // plain http is only accepted for loopback hosts
        if (!("https".equals(scheme) && !host.isEmpty()) && !("http".equals(scheme) && loopback))
            throw new SecurityException("HSJC Broker \u5fc5\u987b\u4f7f\u7528 HTTPS");
        String path = parsed.encodedPath();
        // The path must be empty or slash-separated unreserved-character segments, with at most
        // one trailing slash; "/api/v1/" passes and "/a//b" fails.
        if (!path.matches("/(?:[A-Za-z0-9._~-]+(?:/[A-Za-z0-9._~-]+)*)?/?"))
            throw new SecurityException("HSJC Broker \u8def\u5f84\u65e0\u6548");
        String normalized = parsed.toString();
        // strip trailing slashes without touching the "://" separator
        while (normalized.endsWith("/") && normalized.length() > scheme.length() + 3)
            normalized = Strings.chop(1, 0, normalized);
        return normalized;
    }

    public static boolean isSecureRemote(HttpUrl url) {
        if (url == null || !"https".equalsIgnoreCase(url.scheme())) return false;
        String host = url.host().toLowerCase(Locale.US);
        // A colon marks an IPv6 literal, and digits-and-dots marks an IPv4 literal. An index of 0
        // or less for the first dot means a single-label or dot-leading host. The remaining
        // suffixes are local-network names.
        if (host.isEmpty() || "127.0.0.1".equals(host) || "localhost".equals(host) ||
                "::1".equals(host) || host.indexOf(':') >= 0 || host.matches("[0-9.]+") ||
                host.indexOf('.') <= 0 || host.endsWith(".") || host.endsWith(".localhost") ||
                host.endsWith(".local") || host.endsWith(".internal") ||
                host.endsWith(".lan") || host.endsWith(".home.arpa"))
            return false;
        return true;
    }
}
