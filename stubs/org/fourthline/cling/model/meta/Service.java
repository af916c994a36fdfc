// Stand-in for cling's Service of a UPnP device: knows which actions the renderer offers.
package org.fourthline.cling.model.meta;

import java.util.Arrays;
import java.util.List;

public class Service<D, S> {
    public final List<String> actions;

    public Service(String... actions) {
        this.actions = Arrays.asList(actions);
    }

    public String getAction(String name) {
        return actions.contains(name) ? name : null;
    }
}
