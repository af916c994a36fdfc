// Stand-in for media3 MediaSourceEventListener (load events) merged with a view binding's getRoot().
package androidx.media3.exoplayer.source;

import android.view.View;
import app.holder.PeriodId;
import java.io.IOException;
import source.LoadData;

/**
 * Unlike media3, whose methods have empty defaults, every method here is abstract, and
 * implementers must also supply getRoot().
 */
public interface MediaSourceEventListener {
    View getRoot();

    void onLoadStarted(int windowIndex, PeriodId periodId, LoadEventInfo info, LoadData data);

    void onLoadCompleted(int windowIndex, PeriodId periodId, LoadEventInfo info, LoadData data);

    void onLoadCanceled(int windowIndex, PeriodId periodId, LoadEventInfo info, LoadData data);

    void onLoadError(int windowIndex, PeriodId periodId, LoadEventInfo info, LoadData data, IOException error, boolean wasCanceled);

    void onUpstreamDiscarded(int windowIndex, PeriodId periodId, LoadData data);

    void onDownstreamFormatChanged(int windowIndex, PeriodId periodId, LoadData data);
}
