package app.auth;

import com.tornerix.android.tv.App;

/**
 * E-mail account worker: kind 1 registers, kind 0 resets the password. Commits the session in the
 * background, then reports the result (or the error) on the main thread.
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
            AnimationBatch result = kind == 1
                    ? ServiceRegistry.register(email, code, password, confirmation)
                    : ServiceRegistry.resetPassword(email, code, password, confirmation);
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
