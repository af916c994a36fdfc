package util;

/** Appends two values to a builder and returns its text. */
public final class PathUtils {
    public static String join(StringBuilder builder, Object first, Object second) {
        return builder.append(first).append(second).toString();
    }
}
