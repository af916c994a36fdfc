package request;

/** Identifies one playback auth check; its answer counts only while the handle is pending. */
public final class RequestHandle {
    /** Runs once the check passes, if set. */
    public Runnable next;
}
