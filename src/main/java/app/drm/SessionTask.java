/*
 * Runs one auth job, chosen by kind, on a background thread and hands its result, or the message
 * of any failure, to the listener through App.post. Each network call is followed by a check that
 * the session it began from is still current. A failed check throws IOException, so a result for a
 * replaced session is reported as an error instead.
 */
package app.drm;

import android.app.Activity;

import app.auth.AccountSession;
import app.auth.AuthSession;
import app.auth.RemoteConfig;
import app.auth.SequenceCounter;
import app.auth.ServerState;
import app.auth.ServiceRegistry;
import app.auth.UserProfile;
import app.auth.VerifyListener;
import app.bind.BindingTask;
import app.vstc.VstcInfo;

import com.tornerix.android.tv.App;

import java.io.IOException;

// Background auth jobs reporting on the main thread: 8 device login, 9 logout+unbind, 10 play auth, 11 /status; 12 shows the notice after a refused update.
public final class SessionTask implements Runnable {
    public final Object job;
    public final Object listener;
    public final int kind;

    public SessionTask(Object job, Object listener, int kind) {
        this.job = job;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 12 uses the fields differently: job is the activity and listener the config. It
        // must return before the VerifyListener cast, which would otherwise throw.
        if (kind == 12) {
            AuthSession.showNotice(((RemoteConfig) listener).getNotice(), (Activity) job);
            return;
        }
        VerifyListener callback = (VerifyListener) listener;
        try {
            Object result;
            switch (kind) {
                case 8: {
                    RemoteConfig config = ServiceRegistry.deviceLogin();
                    // The counter captured when the sync was queued decides whether this config
                    // may still be applied.
                    if (!AuthSession.applyIfMatch(config, ((BindingTask) job).counter)) throw new IOException("设备会话已切换");
                    result = config;
                    break;
                }
                case 9: {
                    AccountSession order = (AccountSession) job;
                    try {
                        order.beginVerify();
                        ServiceRegistry.logout(order.userId, order.authority, order.accountToken, order.deviceUuid, order.deviceToken, order.logoutId);
                        if (!AuthSession.confirmOrder(order)) throw new IOException("账号会话已切换");
                    } catch (Exception | LinkageError e) {
                        // Any failure, including a stale session after a successful logout call,
                        // cancels the order before rethrowing to the outer handler.
                        order.cancel();
                        throw e;
                    } finally {
                        // The account-busy flag is cleared whether the logout succeeded or failed.
                        AuthSession.clearAccountBusy();
                    }
                    result = order;
                    break;
                }
                case 10: {
                    ServerState state = ServiceRegistry.fetchPlayAuth(AuthSession.getCurrentDevice(), app.auth.AccountStore.token());
                    if (AuthSession.applyServerState(state, (SequenceCounter) job) == null) throw new IOException("账号会话已切换");
                    result = state;
                    break;
                }
                // The default covers kind 11. The job's value is both the status query's argument
                // and the credential stored, and its id names the session the profile must still
                // belong to.
                default: {
                    VstcInfo request = (VstcInfo) job;
                    UserProfile user = ServiceRegistry.fetchMembershipStatus(request.value);
                    if (!AuthSession.updateCredentials(request.id, request.value, user)) throw new IOException("账号会话已切换");
                    result = user;
                    break;
                }
            }
            App.post(() -> callback.onSuccess(result));
        } catch (Exception | LinkageError e) {
            String message = AuthSession.requestErrorMessage(e);
            App.post(() -> callback.onError(message));
        }
    }
}
