package app.login.listener;

/** Text helpers of the login screen. */
public final class LoginTextUtils {
    /** The typed account text that suggestions are matched against: trimmed, "" when blank. */
    public static String filter(String text) {
        return text == null ? "" : text.trim();
    }
}
