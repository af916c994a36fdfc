// Stand-in for androidx.media3.exoplayer.upstream.Loader.LoadErrorAction (obfuscated name).
package P0;

public final class i_2 {
    public final int type;

    public i_2(int type) {
        this.type = type;
    }
}
