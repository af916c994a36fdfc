/*
 * Watches a playback session for an activity. start registers the guard on the event bus and
 * schedules the expiry task one play interval ahead; cancel unregisters, clears the schedule and
 * advances generation. A revoked-session event with no stored token stops the guard and passes an
 * error with code 3 to the listener.
 */
package app.auth;

import android.app.Activity;

import app.drm.RunnableTask;

import com.tornerix.android.tv.App;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import session.SessionRevokedEvent;

public final class SessionGuard {

    public final Activity activity;
    public final Gate stateChecker;
    public final ErrorListener errorListener;
    public final RunnableTask expiryTask = new RunnableTask(this, 12);
    public boolean registered;
    public boolean pending;
    public long generation;
    public long startedAt;
    /**
     * MAX_VALUE means no deadline is scheduled, so any real deadline is earlier.
     */
    public long deadline = Long.MAX_VALUE;

    public SessionGuard(Activity activity, Gate stateChecker, ErrorListener errorListener) {
        this.activity = activity;
        this.stateChecker = stateChecker;
        this.errorListener = errorListener;
    }

    /** Registers the guard: RunnableTask 12 checks the playback rights every play interval. */
    public final void start() {
        // Calling start again while registered does nothing.
        if (registered) return;
        EventBus.getDefault().register(this);
        registered = true;
        startedAt = System.currentTimeMillis();
        scheduleDeadline(startedAt, startedAt + AuthSession.getPlayIntervalMillis());
    }

    public final void scheduleDeadline(long now, long deadline) {
        if (!registered) return;
        // Only an earlier deadline is taken: with 60000 scheduled, a request for 90000 is ignored.
        if (this.deadline <= deadline) return;
        this.deadline = deadline;
        // A deadline already past is posted with zero delay instead of a negative one.
        long delay = Math.max(0L, deadline - now);
        App.post(expiryTask, delay);
    }

    public final void cancel() {
        if (registered) EventBus.getDefault().unregister(this);
        registered = false;
        generation++;
        pending = false;
        deadline = Long.MAX_VALUE;
        // Removing the posted task keeps the expiry check from running after cancel.
        App.removeCallbacks(expiryTask);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionRevoked(SessionRevokedEvent event) {
        // Acts only while registered and only if the token is really gone, so a revoke event is
        // ignored while a token is still stored.
        if (registered && !AuthSession.hasToken()) {
            cancel();
            // The guard is cancelled even when the activity is closing, but the error goes out
            // only to a live activity.
            if (activity.isFinishing() || activity.isDestroyed()) return;
            errorListener.onError(new AuthError(3, event.message, 0));
        }
    }
}
