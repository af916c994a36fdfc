// Stand-in for androidx.media3.common.util.TimestampAdjuster (obfuscated name, type only).
package n0;

public class u_2 {
}
