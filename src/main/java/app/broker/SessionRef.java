package app.broker;

import auth.DeviceInfo;

/**
 * Pairs a device session with the epoch value it was started under.
 */
public final class SessionRef {
    public final long generation;
    public final DeviceInfo session;

    public SessionRef(long generation, DeviceInfo session){
        this.generation = generation;
        this.session = session;
    }
}
