// Stand-in for media3 TrackGroup (obfuscated name): c = track type.
package k0;

public class a0_2 {
    public final int c;

    public a0_2(int type) {
        this.c = type;
    }
}
