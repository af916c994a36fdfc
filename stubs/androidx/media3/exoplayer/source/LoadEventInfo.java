// Stand-in for media3 LoadEventInfo: describes one load (built from its request and duration, which nothing here reads).
package androidx.media3.exoplayer.source;

import androidx.media3.datasource.DataSpec;

public final class LoadEventInfo {
    public static final LoadEventInfo NONE = new LoadEventInfo(null, 0L);

    public LoadEventInfo(DataSpec request, long elapsedMs) {
    }
}
