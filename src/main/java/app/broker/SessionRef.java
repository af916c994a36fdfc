/*
 * Pairs a session config with the epoch captured when that session started.
 */
package app.broker;

import app.auth.RemoteConfig;

public final class SessionRef {
    public final long generation;
    public final RemoteConfig session;

    public SessionRef(long generation, RemoteConfig session){
        this.generation = generation;
        this.session = session;
    }
}
