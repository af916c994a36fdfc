package app.auth;

// URL path joining for the auth client.
public abstract class PathUtils {
    public static String joinPath(String baseUrl, String path) {
        String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        if (path.isEmpty()) return base;
        return path.startsWith("/") ? base + path : base + "/" + path;
    }
}
