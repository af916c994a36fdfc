package app.auth;

import com.github.catvod.utils.Prefs;

/** The stored account state: token, device-login config, pending logout, order and redemption records. */
public final class AccountStore {

    // Pending logout/unbind record; "" when none.
    public static String pendingLogout() {
        return Prefs.getString("auth_pending_logout", "");
    }

    public static boolean setPendingLogout(String json) {
        return Prefs.commitString("auth_pending_logout", json);
    }

    // The account's auth token; "" when signed out.
    public static String token() {
        return Prefs.getString("auth_token", "");
    }

    // The device-login config JSON.
    public static String deviceLogin() {
        return Prefs.getString("auth_device_login", "");
    }

    public static String pendingOrder() {
        return Prefs.getString("auth_pending_membership_order", "");
    }

    public static String pendingRedemption() {
        return Prefs.getString("auth_pending_membership_redemption", "");
    }

    // When the play status was last checked (ms); 0 when never or unreadable.
    public static long playStatusCheckedAt() {
        try {
            return Long.parseLong(Prefs.getString("auth_play_status_checked_at", "0"));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    // No account is stored.
    public static boolean isSignedOut() {
        return token().isEmpty();
    }
}
