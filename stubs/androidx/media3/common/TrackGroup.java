// Stand-in for androidx.media3.common.TrackGroup: its track type.
package androidx.media3.common;

public final class TrackGroup {
    public final int type;

    public TrackGroup(int type) {
        this.type = type;
    }
}
