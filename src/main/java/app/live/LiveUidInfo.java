package app.live;

// The stored live uid and its expiry (s).
public final class LiveUidInfo {
    public final String liveUid;
    public final long expiresAt;

    public LiveUidInfo(String liveUid, long expiresAt) {
        this.liveUid = liveUid;
        this.expiresAt = expiresAt;
    }
}
