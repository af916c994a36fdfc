// Stand-in for cling's ControlPoint: sends actions and subscriptions to a device's service; a local service runs the action on its implementation (method named after the action, taking the arguments but InstanceID).
package org.fourthline.cling.controlpoint;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ControlPoint {
    public void execute(ActionCallback callback) {
        if (callback.service.getAction(callback.action) == null) {
            callback.failure("Action not found: " + callback.action);
            return;
        }
        Object target = callback.service.implementation;
        if (target != null) {
            List<Object> values = new ArrayList<>();
            for (Map.Entry<String, Object> argument : callback.arguments.entrySet()) if (!argument.getKey().equals("InstanceID")) values.add(argument.getValue());
            String name = Character.toLowerCase(callback.action.charAt(0)) + callback.action.substring(1);
            try {
                for (Method method : target.getClass().getMethods()) if (method.getName().equals(name) && method.getParameterCount() == values.size()) method.invoke(target, values.toArray());
            } catch (IllegalAccessException | InvocationTargetException e) {
                callback.failure(String.valueOf(e.getCause()));
                return;
            }
        }
        callback.success();
    }

    public void execute(SubscriptionCallback callback) {
        callback.established();
    }
}
