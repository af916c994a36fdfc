package request;

/** Identifies one playback auth check; its answer counts only while the handle is pending. next, if any, runs once the check passes. */
public final class RequestHandle {
    public final Runnable next;

    public RequestHandle() {
        this(null);
    }

    public RequestHandle(Runnable next) {
        this.next = next;
    }
}
