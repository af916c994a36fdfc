/*
 * Runs one of two jobs. A login hands the service's result to saveSession under the session id it
 * was created with. A lease event is posted to the EventBus only while it still matches the
 * broker's current generation and metadata. Login results and errors reach the callback through
 * App.post, and the account-busy flag is cleared however the login ends.
 */
package app.auth;

import app.broker.SessionManager;
import app.broker.SessionMetadata;

import com.tornerix.android.tv.App;

import org.greenrobot.eventbus.EventBus;

// Account login worker (username, password, sessionId, callback), or the broker lease event posted by SessionManager.notifyMetaEvent (sessionId = generation).
public final class SessionEvent implements Runnable {
    public final String username;
    public final String password;
    public final long sessionId;
    public final VerifyListener callback;
    public final RemoteConfig device;
    public final SessionMetadata meta;
    public final String reason;

    public SessionEvent(String username, String password, long sessionId, VerifyListener callback) {
        this.username = username;
        this.password = password;
        this.sessionId = sessionId;
        this.callback = callback;
        this.device = null;
        this.meta = null;
        this.reason = null;
    }

    public SessionEvent(long generation, RemoteConfig device, SessionMetadata meta, String reason) {
        this.sessionId = generation;
        this.device = device;
        this.meta = meta;
        this.reason = reason;
        this.username = null;
        this.password = null;
        this.callback = null;
    }

    @Override
    public void run() {
        if (meta != null) {
            // Both checks are needed. A newer generation, or a replaced metadata object, means the
            // lease this event describes is gone, so the event is dropped without being posted.
            if (SessionManager.epoch.get() == sessionId && SessionManager.meta == meta) EventBus.getDefault().post(this);
            return;
        }
        try {
            AnimationBatch result = ServiceRegistry.login(username, password);
            // A false return means the session changed while the request ran, so the fresh result
            // becomes an error rather than being reported.
            if (!AuthSession.saveSession(result, sessionId)) throw new SecurityException("账号会话已切换");
            App.post(() -> callback.onSuccess(result));
        } catch (Exception | LinkageError e) {
            String message = AuthSession.requestErrorMessage(e);
            App.post(() -> callback.onError(message));
        } finally {
            AuthSession.clearAccountBusy();
        }
    }
}
