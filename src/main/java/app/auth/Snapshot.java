/*
 * A captured gate sequence plus a flag that lets tryRun use it once.
 */
package app.auth;

public final class Snapshot {
    public boolean cancelled;
    public long version;
}
