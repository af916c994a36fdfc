// Controls a DLNA renderer's AVTransport service.
package dlna;

public interface TransportController {
    void play();

    void setAvTransportUri(String uri, String title, ControlCallback callback);
}
