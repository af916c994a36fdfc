// Stand-in for media3 AnalyticsListener.EventTime: when an event happened.
package analytics;

public class EventStamp {
    public final long realtimeMs;

    public EventStamp(long realtimeMs) {
        this.realtimeMs = realtimeMs;
    }
}
