// Stand-in for androidx.media3.common.util.TimestampAdjuster (type only).
package androidx.media3.common.util;

public class TimestampAdjuster {
}
