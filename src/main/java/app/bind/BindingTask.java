package app.bind;

import app.auth.RemoteConfig;
import app.auth.SequenceCounter;

// Device-sync job: the (session, revision) pair, token and config captured by AuthSession.syncDeviceAsync.
public final class BindingTask {
    public final SequenceCounter counter;
    public final String token;
    public final RemoteConfig config;

    public BindingTask(SequenceCounter counter, String token, RemoteConfig config, int kind) {
        this.counter = counter;
        this.token = token;
        this.config = config;
    }
}
