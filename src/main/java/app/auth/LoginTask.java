package app.auth;

import android.app.Activity;

import app.broker.SessionManager;

// After a playback check's device sync: kind 0 re-runs the check on the fresh policy, kind 1 (VIP re-check) asks for play authorisation.
public final class LoginTask implements VerifyListener {
    public final Activity activity;
    public final AuthListener listener;
    public final int kind;

    public LoginTask(Activity activity, AuthListener listener, int kind) {
        this.activity = activity;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        // The sync ended the live session (AuthSession.saveDeviceStatus): it starts again with the synced config, as VerifyCallback 1 does.
        SessionManager.startSession((RemoteConfig) result);
        if (kind == 0) {
            AuthSession.checkPlaybackPolicy(activity, false, listener);
            return;
        }
        PlaybackCheckListener check = new PlaybackCheckListener();
        check.activity = activity;
        check.listener = listener;
        check.memberOnly = true;
        AuthSession.checkSessionAsync(check);
    }

    @Override
    public void onError(String message) {
        listener.onError(new AuthError(9, message, 0));
    }
}
