/*
 * A retry of a launch step, bound to the SessionManager epoch, session object and sequence current
 * when it was scheduled. schedule moves the state to SCHEDULED, bumps the attempt counter and
 * posts the task with a 30 s delay, all under SessionManager.lock. When the delay ends, run
 * revalidates under the same lock. If nothing changed, it moves the state back to PREPARING,
 * advances the sequence and posts a ReleaseEvent for the next attempt.
 */
package app.broker;

import app.auth.AuthSession;
import app.auth.RemoteConfig;

import com.tornerix.android.tv.App;

import event.ReleaseEvent;

import release.ReleaseTicket;

public final class ScheduledRelease implements Runnable {
    public final long generation;
    public final RemoteConfig session;
    public final long sequence;
    public final int attempt;

    public ScheduledRelease(long generation, RemoteConfig session, long sequence, int attempt) {
        this.generation = generation;
        this.session = session;
        this.sequence = sequence;
        this.attempt = attempt;
    }

    /**
     * Retries a launch step that could not reach the broker after 30 s, while that step is still
     * the active one; a reset or close removes the task again.
     */
    public static void schedule(long generation, RemoteConfig session, long sequence) {
        synchronized (SessionManager.lock) {
            // isActiveSession requires state PREPARING, so a session that is already SCHEDULED,
            // READY or CLOSED cannot be scheduled a second time.
            if (!SessionManager.isActiveSession(generation, session, sequence)) return;
            SessionManager.state = SessionManager.SCHEDULED;
            SessionManager.releaseTask = new ScheduledRelease(generation, session, sequence, ++SessionManager.attempts);
            App.post(SessionManager.releaseTask, 30_000L);
        }
    }

    @Override
    public final void run() {
        ReleaseTicket ticket = null;
        synchronized (SessionManager.lock) {
            // Any reset, close, commit or newer schedule replaces releaseTask or changes the
            // sequence or epoch, so a stale task silently does nothing.
            if (SessionManager.releaseTask == this && SessionManager.state == SessionManager.SCHEDULED
                    && SessionManager.sequence == sequence && SessionManager.epoch.get() == generation
                    && SessionManager.session == session && AuthSession.isDeviceBound(session)) {
                SessionManager.releaseTask = null;
                SessionManager.state = SessionManager.PREPARING;
                // The ticket carries the freshly incremented sequence, so the posted event matches
                // the PREPARING state set just above.
                ticket = new ReleaseTicket(generation, session, ++SessionManager.sequence, attempt, null);
            }
        }
        // The event is posted after the lock is released.
        if (ticket != null) App.post(new ReleaseEvent(ticket.generation, (RemoteConfig) ticket.session, ticket.sequence, ticket.attempt));
    }
}
