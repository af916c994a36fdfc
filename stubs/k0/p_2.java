// Stand-in for androidx.media3.common.Format (obfuscated name, type only).
package k0;

public class p_2 {
}
