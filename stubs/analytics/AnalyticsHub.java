// Stand-in for media3 DefaultAnalyticsCollector: stamps events and sends them to its listeners (logged here).
package analytics;

import android.os.SystemClock;
import android.util.Log;

public class AnalyticsHub {
    public final Listeners listeners = new Listeners();

    public EventStamp currentEventTime() {
        return new EventStamp(SystemClock.elapsedRealtime());
    }

    public void send(EventStamp time, int eventId, Object event) {
        if (!listeners.released) Log.d("Analytics", "event " + eventId + " at " + time.realtimeMs);
    }

    // media3 ListenerSet: release() drops the listeners.
    public static class Listeners {
        public boolean released;

        public void release() {
            released = true;
        }
    }
}
