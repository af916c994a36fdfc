package app.broker;

// A channel snapshot: its activation address, snapshot id and expiry in Unix seconds.
public final class ChannelSnapshot {
    public final String address;
    public final String id;
    public final long expiresAt;

    public ChannelSnapshot(String address, String id, long expiresAt) {
        this.address = address;
        this.id = id;
        this.expiresAt = expiresAt;
    }

    /** Expired once its expiry second is reached. */
    public boolean isExpired() {
        return expiresAt <= System.currentTimeMillis() / 1000L;
    }
}
