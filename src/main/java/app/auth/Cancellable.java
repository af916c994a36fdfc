/*
 * Lets a running task be polled for whether it has been cancelled.
 */
package app.auth;

public interface Cancellable {
    boolean isCancelled();
}
