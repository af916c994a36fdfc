// AVTransport Play action (instance 0, speed 1); logs the outcome on the controller's logger.
package dlna;

import app.holder.DispatchHolder;
import logging.Logger;
import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Service;

/**
 * Cling action callback for Play; its arguments are filled in by the constructor before a control
 * point executes it.
 */
public final class PlayAction extends ActionCallback {
    private final DispatchHolder controller;

    public PlayAction(DispatchHolder controller, Service<?, ?> service) {
        super(service, "Play");
        this.controller = controller;
        // InstanceID 0 addresses the renderer's default transport instance, and Speed 1 requests
        // the normal playback rate.
        arguments.put("InstanceID", "0");
        arguments.put("Speed", "1");
    }

    @Override
    public void success() {
        // quaternary is cast to Logger, so this throws ClassCastException unless the controller
        // holds a Logger there.
        Logger.info((Logger) controller.quaternary, "Play success");
    }

    @Override
    public void failure(String message) {
        Logger.warn((Logger) controller.quaternary, "Play failed: " + message);
    }
}
