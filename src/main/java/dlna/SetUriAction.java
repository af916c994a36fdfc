// AVTransport SetAVTransportURI action; reports the outcome to the callback.
package dlna;

import app.holder.DispatchHolder;
import logging.Logger;
import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Service;

public final class SetUriAction extends ActionCallback {
    private final DispatchHolder controller;
    private final ControlCallback callback;

    /**
     * uri and metaData are sent unchanged as CurrentURI and CurrentURIMetaData on transport
     * instance 0.
     */
    public SetUriAction(String uri, String metaData, DispatchHolder controller, ControlCallback callback, Service<?, ?> service) {
        super(service, "SetAVTransportURI");
        this.controller = controller;
        this.callback = callback;
        arguments.put("InstanceID", "0");
        arguments.put("CurrentURI", uri);
        arguments.put("CurrentURIMetaData", metaData);
    }

    @Override
    public void success() {
        // callback may be null; in that case success is silent and a failure is only logged.
        if (callback != null) callback.onSuccess();
    }

    @Override
    public void failure(String message) {
        // A failure is logged through the controller's Logger at quaternary first, then passed
        // with the same message to the callback.
        Logger.warn((Logger) controller.quaternary, "SetAVTransportURI failed: " + message);
        if (callback != null) callback.onFailure(message);
    }
}
