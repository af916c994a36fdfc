/*
 * Defers a DRM session reference's work to the manager's handler: schedule() posts a kind-0
 * RunnableTask, which passes lifecycle to callback if one is set, removes this object from
 * host.handlers and sets done.
 */
package app.drm;

import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionManager;

import android.os.Handler;

import mediautil.MediaHelpers;

public final class HandlerPoster implements DrmSessionManager.DrmSessionReference {
    public DrmSession callback;
    public boolean done;
    public final DefaultDrmSessionManager host;
    public final DrmEventDispatcher lifecycle;

    public HandlerPoster(DefaultDrmSessionManager host, DrmEventDispatcher lifecycle) {
        this.host = host;
        this.lifecycle = lifecycle;
    }

    @Override
    public final void schedule() {
        Handler handler = this.host.handler;
        handler.getClass();
        MediaHelpers.postOrRun(handler, new RunnableTask(this, 0));
    }
}
