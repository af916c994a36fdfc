/*
 * Orders asynchronous auth work with a sequence counter so outdated results are ignored. arm sets
 * pending and returns a Ticket with the incremented sequence; commit and fire act only while that
 * ticket is current, and complete, cancel and invalidate advance the sequence so older tickets and
 * snapshots stop matching. snapshot captures the sequence only when the gate is neither ready nor
 * pending, and tryRun runs work against it once. callback holds a Runnable on the arm and fire
 * path and a String on the invalidate, releaseIfMatch and needsRefresh path.
 */
package app.auth;

import app.vstc.VstcInfo;

public final class Gate {
    public boolean ready;
    public boolean pending;
    public long sequence;
    public Object callback;

    public Gate() {
        // A new gate starts ready, so snapshot returns null until fire or invalidate clears ready.
        ready = true;
    }

    public synchronized Snapshot snapshot() {
        if (ready || pending) {
            return null;
        }
        Snapshot snapshot = new Snapshot();
        snapshot.version = sequence;
        return snapshot;
    }

    public synchronized Ticket arm(Runnable callback) {
        // A null argument keeps the callback already stored.
        if (callback != null) {
            this.callback = callback;
        }
        pending = true;
        // Pre-increment, so the ticket carries the new value: sequence 4 gives a ticket of 5 and
        // leaves the gate at 5.
        return new Ticket(2, ++sequence);
    }

    public synchronized void complete() {
        // Advancing the sequence makes every outstanding ticket and snapshot stale.
        sequence++;
        pending = false;
        ready = true;
    }

    public synchronized void cancel() {
        sequence++;
        pending = false;
        ready = true;
        callback = null;
    }

    public void invalidate() {
        sequence++;
        pending = false;
        ready = false;
        callback = "";
    }

    public void releaseIfMatch(VstcInfo vstcInfo) {
        if (ready && pending && vstcInfo.id == sequence && ((String) callback).equals(vstcInfo.value)) {
            ready = false;
            pending = false;
            callback = "";
        }
    }

    public synchronized boolean commit(Ticket ticket) {
        // Only the newest arm's ticket matches; a later arm, complete or cancel in between makes
        // this return false.
        boolean matched = pending && ticket.sequence == sequence;
        if (!matched) {
            return false;
        }
        pending = false;
        ready = true;
        return true;
    }

    public synchronized boolean isReady() {
        return ready;
    }

    public synchronized void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public synchronized void fire(Ticket ticket) {
        boolean matched = pending && ticket.sequence == sequence;
        if (!matched) {
            return;
        }
        pending = false;
        // Clearing ready leaves the gate idle, so snapshot can then hand out a snapshot for this
        // sequence.
        ready = false;
        Runnable callback = (Runnable) this.callback;
        if (callback == null) {
            return;
        }
        callback.run();
    }

    public synchronized boolean tryRun(Snapshot snapshot, Runnable runnable) {
        // Fails if the sequence moved since the snapshot was taken or the gate is ready or pending
        // again.
        boolean matched = snapshot != null && !snapshot.cancelled && !ready && !pending && snapshot.version == sequence;
        if (!matched) {
            return false;
        }
        // Marking the snapshot cancelled makes it single-use: a second tryRun with it returns
        // false.
        snapshot.cancelled = true;
        runnable.run();
        return true;
    }

    public boolean needsRefresh(String newSecret) {
        // A refresh is needed when ready and the stored string is empty or differs from the new
        // secret.
        return ready && (((String) callback).isEmpty() || !((String) callback).equals(newSecret));
    }

    public Gate(int flag) {
    }
}
