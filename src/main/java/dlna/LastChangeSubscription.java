// Subscription to a renderer service's LastChange events.
package dlna;

import org.fourthline.cling.controlpoint.SubscriptionCallback;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.lastchange.LastChangeParser;

/**
 * Extends Cling's SubscriptionCallback for the given service; of its events, only establishment is
 * passed on to the listener.
 */
public final class LastChangeSubscription extends SubscriptionCallback {
    /**
     * Told once Cling reports that the subscription is established.
     */
    private final LastChangeListener listener;

    public LastChangeSubscription(Service<?, ?> service, LastChangeParser parser, LastChangeListener listener) {
        super(service);
        this.listener = listener;
    }

    @Override
    protected void established() {
        listener.onEstablished();
    }
}
