// Stand-in for the media3 DRM event a session dispatches to its event dispatcher.
package app.drm;

public interface DrmEventTarget {
    void dispatch();
}
