package app.auth;

import com.tornerix.android.tv.App;

/**
 * Account worker: kind 1 registers, kind 0 resets the password (email, code), kind 2 changes it (token, old
 * password). Commits the session in the background, then reports the result (or the error) on the main thread;
 * kind 2 reports the user.
 */
public final class AuthRequest implements Runnable {
    public final String email;
    public final String code;
    public final String password;
    public final String confirmation;
    public final long sessionId;
    public final VerifyListener callback;
    public final int kind;

    public AuthRequest(String email, String code, String password, String confirmation, long sessionId, VerifyListener callback, int kind) {
        this.email = email;
        this.code = code;
        this.password = password;
        this.confirmation = confirmation;
        this.sessionId = sessionId;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            AnimationBatch result = kind == 2 ? ServiceRegistry.changePassword(email, code, password, confirmation)
                    : kind == 1 ? ServiceRegistry.register(email, code, password, confirmation)
                    : ServiceRegistry.resetPassword(email, code, password, confirmation);
            boolean saved = kind == 2 ? AuthSession.updateCredentials(sessionId, (String) result.entries, result.getListener())
                    : AuthSession.saveSession(result, sessionId);
            if (!saved) throw new SecurityException("账号会话已切换");
            Object value = kind == 2 ? result.getListener() : result;
            App.post(() -> callback.onSuccess(value));
        } catch (Exception | LinkageError e) {
            String message = AuthSession.requestErrorMessage(e);
            App.post(() -> callback.onError(message));
        } finally {
            AuthSession.clearAccountBusy();
        }
    }
}
