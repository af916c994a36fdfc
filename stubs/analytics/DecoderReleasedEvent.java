// Stand-in for media3 DefaultAnalyticsCollector's decoder-released event: the AnalyticsListener call for a released decoder, by name (kind 3, audio).
package analytics;

public class DecoderReleasedEvent {
    public DecoderReleasedEvent(EventStamp eventTime, String decoderName, int kind) {
    }
}
