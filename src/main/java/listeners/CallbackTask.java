// Reports a DLNA control failure (kind 9) to its callback.
package listeners;

import dlna.ControlCallback;

public final class CallbackTask implements Runnable {
    private final ControlCallback callback;
    private final String message;

    public CallbackTask(ControlCallback callback, String message, int kind) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        callback.onFailure(message);
    }
}
