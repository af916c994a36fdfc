package pending;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// Credentials kept in memory for the signed-in account; a password change makes them stale.
public final class CredentialCache {
    private static final Map<String, String> values = new ConcurrentHashMap<>();

    public static void clear() {
        values.clear();
    }
}
