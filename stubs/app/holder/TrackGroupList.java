// Stand-in for media3 TrackGroupArray: the track groups of a period.
package app.holder;

public final class TrackGroupList {
    public final int length;

    public TrackGroupList(int length) {
        this.length = length;
    }
}
