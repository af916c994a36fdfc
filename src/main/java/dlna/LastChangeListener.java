// Receives a renderer's LastChange events; told first when the subscription is established.
package dlna;

public interface LastChangeListener {
    void onEstablished();
}
