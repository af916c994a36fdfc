package app.callback;

import app.auth.AuthSession;
import app.auth.VerifyListener;

// Result of the background membership poll (kind 27): either way the next poll is scheduled.
public final class CallbackTask implements VerifyListener {
    public CallbackTask(int kind) {
    }

    @Override
    public void onSuccess(Object result) {
        AuthSession.resetPollTimer();
    }

    @Override
    public void onError(String message) {
        AuthSession.resetPollTimer();
    }
}
