/*
 * Verify callback whose public fields are set by the caller before use: on success it turns the
 * ServerState into an AuthError, then reports it, checks membership, or passes the stored user on.
 */
package app.auth;

import android.app.Activity;

// Decides a playback check from the server's play authorisation; member-only content then needs VIP.
public final class PlaybackCheckListener implements VerifyListener {
    public Activity activity;
    public AuthListener listener;
    public boolean memberOnly;
    public boolean force;

    @Override
    public void onSuccess(Object result) {
        AuthError error = AuthError.fromResponse((ServerState) result);
        // Only code 1 counts as allowed.
        if (error.code != 1) listener.onError(error);
        else if (memberOnly) AuthSession.requireMembership(activity, AuthSession.getStoredUser(), force, listener);
        else listener.onSuccess(AuthSession.getStoredUser());
    }

    @Override
    public void onError(String message) {
        // Any failure message is wrapped as AuthError code 9.
        listener.onError(new AuthError(9, message, 0));
    }
}
