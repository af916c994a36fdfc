// Passes an action call on unchanged and forwards its outcome to the wrapped callback.
package dlna;

import org.fourthline.cling.controlpoint.ActionCallback;

public final class WrappedCallback extends ActionCallback {
    private final ActionCallback inner;

    public WrappedCallback(ActionCallback inner, boolean forward) {
        super(inner.service, inner.action);
        this.inner = inner;
        arguments.putAll(inner.arguments);
    }

    @Override
    public void success() {
        inner.success();
    }

    @Override
    public void failure(String message) {
        inner.failure(message);
    }
}
