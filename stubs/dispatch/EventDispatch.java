// Stand-in for a media3 analytics event (player released etc.): its time and kind.
package dispatch;

import analytics.EventStamp;

public class EventDispatch {
    public final EventStamp time;
    public final int kind;

    public EventDispatch(EventStamp time, int kind) {
        this.time = time;
        this.kind = kind;
    }
}
