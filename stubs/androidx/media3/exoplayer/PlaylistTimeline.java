// Stand-in for media3 PlaylistTimeline: the timelines of its media sources.
package androidx.media3.exoplayer;

import androidx.media3.common.Timeline;

public final class PlaylistTimeline extends Timeline {
    public Timeline[] timelines = new Timeline[0];

    @Override
    public boolean isEmpty() {
        return timelines.length == 0;
    }
}
