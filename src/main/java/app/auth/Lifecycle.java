package app.auth;

import app.ui.DispatchHandler;

import com.tornerix.android.tv.App;

// Change-password worker (kind 2): stores the new token in the background, then reports to the handler.
public final class Lifecycle implements Runnable {
    public final String token;
    public final String oldPassword;
    public final String newPassword;
    public final String confirmation;
    public final long sessionId;
    public final VerifyListener handler;

    public Lifecycle(String token, String oldPassword, String newPassword, String confirmation, long sessionId, DispatchHandler handler, int kind) {
        this.token = token;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmation = confirmation;
        this.sessionId = sessionId;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            AnimationBatch result = ServiceRegistry.changePassword(token, oldPassword, newPassword, confirmation);
            if (!AuthSession.updateCredentials(sessionId, (String) result.entries, result.getListener())) throw new SecurityException("账号会话已切换");
            UserProfile user = result.getListener();
            App.post(() -> handler.onSuccess(user));
        } catch (Exception | LinkageError e) {
            String message = AuthSession.requestErrorMessage(e);
            App.post(() -> handler.onError(message));
        } finally {
            AuthSession.clearAccountBusy();
        }
    }
}
