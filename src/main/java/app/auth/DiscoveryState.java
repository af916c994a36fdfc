package app.auth;

// Discovered auth hosts: up to 3 URLs one per line, stamped with the lookup time (ms).
public final class DiscoveryState {
    public final long version;
    public final long timestamp;
    public final String candidates;

    public DiscoveryState(long version, long timestamp, String candidates) {
        this.version = version;
        this.timestamp = timestamp;
        this.candidates = candidates == null ? "" : candidates;
    }
}
