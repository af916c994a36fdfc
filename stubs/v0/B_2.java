// Stand-in for media3 ExoPlayerImpl (obfuscated name): pending playback-info updates and the info they produce; track selection parameters.
package v0;

import java.util.ArrayList;
import java.util.List;

public class B_2 extends Y0.d {
    public int G;
    public int H;
    public boolean I;
    public int J_2;
    public W_2 h0 = new W_2();
    public int i0;
    public long j0;
    public final List o = new ArrayList();
    public final k0.Z_2.Period n = new k0.Z_2.Period();

    public O0.j_2 parameters = new O0.j_2(new O0.i_2());

    @Override
    public boolean b(int command) {
        return true;
    }

    public O0.j_2 D() {
        return parameters;
    }

    public void Q(O0.j_2 parameters) {
        this.parameters = parameters;
    }

    /** updatePlaybackInfo: the new info becomes current. */
    public void W(W_2 info, int timelineChangeReason, int playWhenReadyChangeReason, boolean positionDiscontinuity, int discontinuityReason, long discontinuityPosition, int mediaItemTransitionReason, boolean repeatCurrent) {
        h0 = info;
    }
}
