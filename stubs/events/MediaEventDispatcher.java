// Stand-in for media3 MediaSourceEventListener.EventDispatcher: sends load events to its listeners.
package events;

import androidx.media3.exoplayer.source.MediaSourceEventListener;
import app.holder.PeriodId;
import androidx.media3.exoplayer.source.LoadEventInfo;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;
import source.LoadData;

public final class MediaEventDispatcher {
    public final CopyOnWriteArrayList<MediaSourceEventListener> listeners;
    public final int windowIndex;
    public final PeriodId mediaPeriodId;

    public MediaEventDispatcher(CopyOnWriteArrayList<MediaSourceEventListener> listeners, int windowIndex, PeriodId mediaPeriodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }

    public void loadStarted(LoadEventInfo info, LoadData data) {
        // Listeners are called at once on the calling thread, while media3's dispatcher posts each
        // call to the Handler the listener was added with.
        for (MediaSourceEventListener l : listeners) l.onLoadStarted(windowIndex, mediaPeriodId, info, data);
    }

    public void loadCompleted(LoadEventInfo info, LoadData data) {
        for (MediaSourceEventListener l : listeners) l.onLoadCompleted(windowIndex, mediaPeriodId, info, data);
    }

    public void loadCanceled(LoadEventInfo info, LoadData data) {
        for (MediaSourceEventListener l : listeners) l.onLoadCanceled(windowIndex, mediaPeriodId, info, data);
    }

    public void loadError(LoadEventInfo info, LoadData data, IOException error, boolean wasCanceled) {
        for (MediaSourceEventListener l : listeners) l.onLoadError(windowIndex, mediaPeriodId, info, data, error, wasCanceled);
    }

    public void upstreamDiscarded(LoadData data) {
        for (MediaSourceEventListener l : listeners) l.onUpstreamDiscarded(windowIndex, mediaPeriodId, data);
    }

    public void downstreamFormatChanged(LoadData data) {
        for (MediaSourceEventListener l : listeners) l.onDownstreamFormatChanged(windowIndex, mediaPeriodId, data);
    }
}
