// Stand-in for androidx.media3.common.util.TimestampAdjuster (was n0.u_2, type only).
package androidx.media3.common.util;

public class TimestampAdjuster {
}
