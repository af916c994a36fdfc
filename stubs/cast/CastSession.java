// Stand-in for one DLNA cast attempt of the cling-based cast client; cancelled drops late events.
package cast;

public class CastSession {
    public volatile boolean cancelled;
}
