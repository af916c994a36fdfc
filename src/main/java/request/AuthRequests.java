package request;

import com.tornerix.android.tv.App;

import java.util.HashSet;
import java.util.Set;

/** Pending playback auth checks of a screen; a late answer for a handle no longer pending is stale. */
public final class AuthRequests {
    private final Set<RequestHandle> pending = new HashSet<>();

    public synchronized void add(RequestHandle handle) {
        pending.add(handle);
    }

    public synchronized boolean isPending(RequestHandle handle) {
        return pending.contains(handle);
    }

    /** Drops the handle; true only if it was still pending. */
    public synchronized boolean complete(RequestHandle handle) {
        return pending.remove(handle);
    }

    /** The check passed: drops the handle and, if it was still pending, runs what waited on it. */
    public void remove(RequestHandle handle) {
        if (complete(handle) && handle.next != null) handle.next.run();
    }

    public void enqueue(Runnable task) {
        App.post(task);
    }
}
