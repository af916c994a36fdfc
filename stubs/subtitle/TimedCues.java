// Stand-in for media3 CuesWithTiming: cues (with a start time and duration that nothing here reads).
package subtitle;

import java.util.List;

public final class TimedCues {
    public final List<?> cues;

    public TimedCues(List<?> cues, long startTimeUs, long durationUs) {
        this.cues = cues;
    }
}
