// Stand-in for cling's ActionCallback: one UPnP action call (name and arguments) and its outcome.
package org.fourthline.cling.controlpoint;

import java.util.LinkedHashMap;
import java.util.Map;
import org.fourthline.cling.model.meta.Service;

public abstract class ActionCallback {
    public final Service<?, ?> service;
    public final String action;
    public final Map<String, Object> arguments = new LinkedHashMap<>();

    protected ActionCallback(Service<?, ?> service, String action) {
        this.service = service;
        this.action = action;
    }

    public void success() {
    }

    public void failure(String message) {
    }
}
