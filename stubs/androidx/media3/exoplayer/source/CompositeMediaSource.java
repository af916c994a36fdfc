// Stand-in for media3 CompositeMediaSource: maps child period ids, window indexes and media times (identity here).
package androidx.media3.exoplayer.source;

import app.drm.DrmEventDispatcher;
import app.holder.PeriodId;
import events.MediaEventDispatcher;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Maps child period ids, window indexes and media times to their own inputs, and each created
 * dispatcher shares this source's listener list.
 */
public class CompositeMediaSource {
    public final MediaEventDispatcher eventDispatcher = new MediaEventDispatcher(new CopyOnWriteArrayList<>(), 0, null);
    public final DrmEventDispatcher drmEventDispatcher = new DrmEventDispatcher(new CopyOnWriteArrayList<>(), 0, null);

    public MediaEventDispatcher createEventDispatcher(PeriodId periodId) {
        return new MediaEventDispatcher(eventDispatcher.listeners, 0, periodId);
    }

    public PeriodId getChildPeriodId(Object childId, PeriodId periodId) {
        return periodId;
    }

    public int getChildWindowIndex(int windowIndex, Object childId) {
        return windowIndex;
    }

    public long getChildMediaTime(Object childId, long mediaTimeMs, PeriodId periodId) {
        return mediaTimeMs;
    }
}
