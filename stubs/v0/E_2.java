// Stand-in for media3 ExoPlayerImplInternal.PlaybackInfoUpdate (obfuscated name): b = info, c = acks, d/e = position discontinuity and reason, f/g = play-when-ready change reason.
package v0;

public class E_2 {
    public W_2 b;
    public int c;
    public boolean d;
    public int e;
    public boolean f;
    public int g;
}
