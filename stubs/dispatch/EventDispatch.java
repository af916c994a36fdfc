// Stand-in for a media3 analytics event (player released etc.).
package dispatch;

import analytics.EventStamp;

public class EventDispatch {
    public EventDispatch(EventStamp time, int kind) {
    }
}
