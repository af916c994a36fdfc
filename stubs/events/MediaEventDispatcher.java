// Stand-in for media3 MediaSourceEventListener.EventDispatcher: sends load events to its listeners.
package events;

import app.holder.MembershipOrder;
import app.holder.PeriodId;
import holder.ProvisionError;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;
import source.LoadData;

public final class MediaEventDispatcher {
    public final CopyOnWriteArrayList<MembershipOrder> listeners;
    public final int windowIndex;
    public final PeriodId mediaPeriodId;

    public MediaEventDispatcher(CopyOnWriteArrayList<MembershipOrder> listeners, int windowIndex, PeriodId mediaPeriodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }

    public void loadStarted(ProvisionError info, LoadData data) {
        for (MembershipOrder l : listeners) l.onLoadStarted(windowIndex, mediaPeriodId, info, data);
    }

    public void loadCompleted(ProvisionError info, LoadData data) {
        for (MembershipOrder l : listeners) l.onLoadCompleted(windowIndex, mediaPeriodId, info, data);
    }

    public void loadCanceled(ProvisionError info, LoadData data) {
        for (MembershipOrder l : listeners) l.onLoadCanceled(windowIndex, mediaPeriodId, info, data);
    }

    public void loadError(ProvisionError info, LoadData data, IOException error, boolean wasCanceled) {
        for (MembershipOrder l : listeners) l.onLoadError(windowIndex, mediaPeriodId, info, data, error, wasCanceled);
    }

    public void upstreamDiscarded(LoadData data) {
        for (MembershipOrder l : listeners) l.onUpstreamDiscarded(windowIndex, mediaPeriodId, data);
    }

    public void downstreamFormatChanged(LoadData data) {
        for (MembershipOrder l : listeners) l.onDownstreamFormatChanged(windowIndex, mediaPeriodId, data);
    }
}
