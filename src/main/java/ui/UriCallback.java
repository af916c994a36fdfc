package ui;

/** A task dialog that reports its error and finish through DispatchRunnable 9 and 10. */
public interface UriCallback {
}
