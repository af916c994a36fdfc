package util;

/** Kotlin-style string helpers. */
public final class Strings {
    /** Drops the last n characters. */
    public static String chop(int n, int mask, String text) {
        return text.substring(0, Math.max(0, text.length() - n));
    }
}
