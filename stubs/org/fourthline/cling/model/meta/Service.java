// Stand-in for cling's Service of a UPnP device: its type, the actions it offers and, for a local service, the implementation that runs them.
package org.fourthline.cling.model.meta;

import java.util.Arrays;
import java.util.List;

public class Service<D, S> {
    public final String type;
    public final Object implementation;
    public final List<String> actions;

    public Service(String type, Object implementation, String... actions) {
        this.type = type;
        this.implementation = implementation;
        this.actions = Arrays.asList(actions);
    }

    public String getAction(String name) {
        return actions.contains(name) ? name : null;
    }
}
