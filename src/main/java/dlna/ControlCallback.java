// Result of a DLNA control action sent to a renderer.
package dlna;

public interface ControlCallback {
    void onSuccess();

    void onFailure(String message);
}
