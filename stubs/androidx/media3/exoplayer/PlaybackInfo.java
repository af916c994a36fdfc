// Stand-in for media3 PlaybackInfo: the timeline, the playing period's id, the position where a discontinuity started and the position.
package androidx.media3.exoplayer;

import androidx.media3.common.Timeline;

import app.holder.PeriodId;

public final class PlaybackInfo {
    public Timeline timeline;
    public PeriodId periodId;
    public long discontinuityStartPositionUs;
    public long positionUs;
}
