// Stand-in for media3 Subtitle (built from parsed cues).
package subtitle;

import java.util.List;

public final class LegacySubtitle {
    public final List<TimedCues> cues;

    public LegacySubtitle(List<TimedCues> cues) {
        this.cues = cues;
    }
}
