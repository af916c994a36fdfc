// Stand-in for a media3 MediaPeriod that always knows its track groups.
package holder;

import stream.TrackList;

public class HolderSource {
    public final TrackList tracks = new TrackList();

    public TrackList holder() {
        return tracks;
    }
}
