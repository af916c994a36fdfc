// Stand-in for media3 DrmSession: handle(dispatcher) releases one acquisition.
package app.drm;

public interface Listener {
    void handle(DrmEventDispatcher dispatcher);
}
