// Stand-in for cling's ControlPoint: records the actions and subscriptions sent to the renderer; the renderer accepts every offered action.
package org.fourthline.cling.controlpoint;

import java.util.ArrayList;
import java.util.List;

public class ControlPoint {
    public final List<ActionCallback> executed = new ArrayList<>();
    public final List<SubscriptionCallback> subscriptions = new ArrayList<>();

    public void execute(ActionCallback callback) {
        executed.add(callback);
        if (callback.service.getAction(callback.action) != null) callback.success();
        else callback.failure("Action not found: " + callback.action);
    }

    public void execute(SubscriptionCallback callback) {
        subscriptions.add(callback);
    }
}
