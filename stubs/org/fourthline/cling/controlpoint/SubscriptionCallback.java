// Stand-in for cling's SubscriptionCallback: a GENA event subscription on a service.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.meta.Service;

public abstract class SubscriptionCallback {
    protected SubscriptionCallback(Service<?, ?> service) {
    }
}
