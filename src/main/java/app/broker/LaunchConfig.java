/*
 * Immutable bundle of broker endpoint, session metadata, pending stop, and secure and cold flags
 * for a single launch.
 */
package app.broker;

public final class LaunchConfig {
    public final String endpoint;
    public final SessionMetadata meta;
    public final PendingStop pending;
    public final boolean secure;
    public final boolean cold;
    public LaunchConfig(String endpoint, SessionMetadata meta, PendingStop pending, boolean secure, boolean cold){
        this.endpoint = endpoint; this.meta = meta; this.pending = pending;
        this.secure = secure; this.cold = cold;
    }
}
