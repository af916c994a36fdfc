// Stand-in for media3 PlaylistTimeline (obfuscated name): h = the timelines of its media sources.
package v0;

public class Z_2 extends k0.Z_2 {
    public k0.Z_2[] h = new k0.Z_2[0];

    @Override
    public boolean q() {
        return h.length == 0;
    }
}
