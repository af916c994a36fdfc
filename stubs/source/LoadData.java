// Stand-in for media3 MediaLoadData: what a load carried and which media times it covers.
package source;

import format.TrackFormat;

public final class LoadData {
    public final int dataType;
    public final int trackType;
    public final TrackFormat trackFormat;
    public final int trackSelectionReason;
    public final Object trackSelectionData;
    public final long mediaStartTimeMs;
    public final long mediaEndTimeMs;

    /**
     * Only the full constructor is here, while media3's MediaLoadData also has one taking just the
     * data type.
     */
    public LoadData(int dataType, int trackType, TrackFormat trackFormat, int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs) {
        this.dataType = dataType;
        this.trackType = trackType;
        this.trackFormat = trackFormat;
        this.trackSelectionReason = trackSelectionReason;
        this.trackSelectionData = trackSelectionData;
        this.mediaStartTimeMs = mediaStartTimeMs;
        this.mediaEndTimeMs = mediaEndTimeMs;
    }
}
