package event;


import app.auth.RemoteConfig;
import app.broker.BrokerClient;
import app.broker.ChannelSnapshot;
import app.broker.ScheduledRelease;
import app.broker.SessionManager;
import app.broker.SessionMetadata;
import app.broker.TransportException;

import org.json.JSONObject;

/** The launch step of a live session: leases a channel from the broker off the main thread and commits it, or schedules a retry. */
public final class ReleaseEvent implements Runnable {
    public final long generation;
    public final RemoteConfig session;
    public final long sequence;
    public final int attempt;

    public ReleaseEvent(long generation, RemoteConfig session, long sequence, int attempt) {
        this.generation = generation;
        this.session = session;
        this.sequence = sequence;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        if (!SessionManager.isCurrent(generation, session, sequence)) return;
        SessionManager.cachedWorkers.execute(this::launch);
    }

    public void launch() {
        try {
            SessionManager.waitForPreviousStop(generation, session, null);
            JSONObject response = BrokerClient.execute(BrokerClient.createLaunchRequest(session));
            JSONObject data = response.optJSONObject("data");
            if (data != null) response = data;
            SessionManager.checkSession(response.toString(), generation, session);
            SessionMetadata meta = SessionMetadata.parse(response.toString());
            if (!SessionManager.replaceMeta(meta)) throw new SecurityException("HSJC \u9891\u9053\u6b63\u5728\u505c\u6b62");
            ChannelSnapshot snapshot = new ChannelSnapshot(response.getString("tvbus_url"), meta.snapshotId, meta.expiresAt);
            SessionManager.commitChannel(snapshot, generation, session, sequence);
        } catch (Exception error) {
            // A broker that cannot be reached is tried again later; any other failure closes the step.
            if (error instanceof TransportException) ScheduledRelease.schedule(generation, session, sequence);
            else SessionManager.closeSession(generation, session, sequence);
        }
    }
}
