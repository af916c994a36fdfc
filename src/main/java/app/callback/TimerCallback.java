package app.callback;

import app.auth.AuthError;
import app.auth.AuthListener;
import app.auth.AuthSession;
import app.auth.SessionGuard;
import app.auth.UserProfile;

/** Result of one periodic playback check of a guard (kind 1): a pass schedules the next check, a refusal stops the guard and reports. */
public final class TimerCallback implements AuthListener {
    public final SessionGuard guard;
    public final long generation;

    public TimerCallback(SessionGuard guard, long generation, int kind) {
        this.guard = guard;
        this.generation = generation;
    }

    @Override
    public void onSuccess(UserProfile user) {
        // A result for a cancelled or restarted guard is dropped.
        if (!guard.registered || guard.generation != generation) return;
        guard.pending = false;
        long now = System.currentTimeMillis();
        guard.scheduleDeadline(now, now + AuthSession.getPlayIntervalMillis());
    }

    @Override
    public void onError(AuthError error) {
        if (!guard.registered || guard.generation != generation) return;
        guard.cancel();
        if (guard.activity.isFinishing() || guard.activity.isDestroyed()) return;
        guard.errorListener.onError(error);
    }
}
