/*
 * Maps a status name to its 1-based position in a fixed list, so each list's order defines the
 * codes.
 */
package app.drm;

import java.util.Arrays;

/** Reads the enum names the server and LoginActivity.launchFor use back into their 1-based codes. */
public final class AccessReasonParser {

    /**
     * For example, ALLOW gives 1 and SUBSCRIPTION_REQUIRED gives 4.
     */
    public static int parse(String name) {
        return indexOf(name, "ALLOW", "LOGIN_REQUIRED", "DEVICE_UNBOUND", "SUBSCRIPTION_REQUIRED", "SUBSCRIPTION_EXPIRED",
                "DEVICE_DISABLED", "LOGOUT_PENDING", "CONTENT_UNAVAILABLE", "NETWORK_ERROR", "SERVER_ERROR");
    }

    public static int parsePaymentStatus(String name) {
        return indexOf(name, "PENDING", "PAID", "CLOSED", "FAILED", "REFUNDING", "REFUNDED", "UNKNOWN");
    }

    public static int parseFulfillmentStatus(String name) {
        return indexOf(name, "PENDING", "PROCESSING", "FULFILLED", "FAILED", "REVOKED", "UNKNOWN");
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    private static int indexOf(String name, String... names) {
        int index = Arrays.asList(names).indexOf(name);
        // An unknown or null name is not in the list, so it throws with the message form
        // Enum.valueOf uses.
        if (index < 0) throw new IllegalArgumentException("No enum constant " + name);
        return index + 1;
    }
}
