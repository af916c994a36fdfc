// Stand-in for media3 CuesWithTiming: cues with their start time and duration.
package subtitle;

import java.util.List;

public final class TimedCues {
    public final List<?> cues;
    public final long startTimeUs;
    public final long durationUs;

    public TimedCues(List<?> cues, long startTimeUs, long durationUs) {
        this.cues = cues;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
    }
}
