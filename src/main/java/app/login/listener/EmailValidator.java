package app.login.listener;

import java.util.regex.Pattern;

/** Checks of the account forms: e-mail address, 6-digit e-mail code, 6-64 character password. */
public final class EmailValidator {
    public static final Pattern CODE_PATTERN = Pattern.compile("\\d{6}");
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isValidPassword(String text) {
        return text != null && text.length() >= 6 && text.length() <= 64;
    }
}
