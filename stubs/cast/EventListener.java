// Stand-in for the cast client's cling subscription-callback adapter.
package cast;

import org.fourthline.cling.support.lastchange.EventedValue;

public interface EventListener extends dlna.LastChangeListener {
    void onEstablished();

    void onFailed();

    void onEnded();

    void onEventReceived(String name, EventedValue value);
}
