// Stand-in for androidx.tracing's flag holder (read only).
package app.trace;

public final class TraceFlags {
    public static int enabled;
}
