// Stand-in for a media3 MediaPeriod whose track groups are known once prepared.
package stream;

import util.Diagnostics;

public class StreamWrapper {
    public boolean prepared;
    public TrackList holder = new TrackList();

    public void checkPrepared() {
        Diagnostics.checkState(prepared);
    }
}
