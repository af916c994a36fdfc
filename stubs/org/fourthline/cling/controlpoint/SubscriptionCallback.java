// Stand-in for cling's SubscriptionCallback: a GENA event subscription on a service; established() runs once the service accepts it.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.meta.Service;

public abstract class SubscriptionCallback {
    protected SubscriptionCallback(Service<?, ?> service) {
    }

    protected void established() {
    }
}
