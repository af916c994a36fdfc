// Stand-in for androidx.media3.exoplayer.upstream.Loader (obfuscated name): its DONT_RETRY action.
package P0;

public final class o_2 {
    public static final i_2 m = new i_2();
}
