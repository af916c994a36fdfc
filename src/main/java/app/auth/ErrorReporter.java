package app.auth;

// Reports an exception thrown while starting logout (kind 7) or stopping the session (kind 8).
public final class ErrorReporter implements Runnable {
    public final VerifyListener listener;
    public final Throwable error;

    public ErrorReporter(VerifyListener listener, Throwable error, int kind) {
        this.listener = listener;
        this.error = error;
    }

    @Override
    public void run() {
        listener.onError(AuthSession.requestErrorMessage(error));
    }
}
