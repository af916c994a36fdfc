// Stand-in for media3 PlaybackInfo (obfuscated name): a = timeline, b = period id, d = requested content position, r = position.
package v0;

public class W_2 {
    public k0.Z_2 a;
    public app.holder.PeriodId b;
    public long d;
    public long r;
}
