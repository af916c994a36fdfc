// Stand-in for media3 DrmSession: handle(dispatcher) releases one acquisition.
package androidx.media3.exoplayer.drm;

import app.drm.DrmEventDispatcher;

public interface DrmSession {
    void handle(DrmEventDispatcher dispatcher);
}
