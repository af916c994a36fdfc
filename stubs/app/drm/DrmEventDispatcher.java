// Stand-in for media3 DrmSessionEventListener.EventDispatcher: sends DRM session events to its listeners.
package app.drm;

import app.holder.PeriodId;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DrmEventDispatcher {
    public final CopyOnWriteArrayList<DrmEventListener> listeners;
    public final int windowIndex;
    public final PeriodId mediaPeriodId;

    public DrmEventDispatcher(CopyOnWriteArrayList<DrmEventListener> listeners, int windowIndex, PeriodId mediaPeriodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }

    /**
     * Calls each listener directly on the calling thread; media3 posts each event to the handler
     * registered with that listener.
     */
    public void drmSessionAcquired(int state) {
        for (DrmEventListener l : listeners) l.onDrmSessionAcquired(windowIndex, mediaPeriodId, state);
    }

    public void drmKeysLoaded() {
        for (DrmEventListener l : listeners) l.onDrmKeysLoaded(windowIndex, mediaPeriodId);
    }

    public void drmSessionManagerError(Exception error) {
        for (DrmEventListener l : listeners) l.onDrmSessionManagerError(windowIndex, mediaPeriodId, error);
    }

    public void drmKeysRestored() {
        for (DrmEventListener l : listeners) l.onDrmKeysRestored(windowIndex, mediaPeriodId);
    }

    public void drmKeysRemoved() {
        for (DrmEventListener l : listeners) l.onDrmKeysRemoved(windowIndex, mediaPeriodId);
    }

    public void drmSessionReleased() {
        for (DrmEventListener l : listeners) l.onDrmSessionReleased(windowIndex, mediaPeriodId);
    }
}
