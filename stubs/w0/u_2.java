// Stand-in for androidx.media3.exoplayer.analytics.PlayerId (obfuscated name, type only).
package w0;

public class u_2 {
}
