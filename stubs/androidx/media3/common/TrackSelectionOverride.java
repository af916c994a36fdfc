// Stand-in for androidx.media3.common.TrackSelectionOverride: a track group and the indices of its chosen tracks.
package androidx.media3.common;

import com.google.common.collect.ImmutableList;

public final class TrackSelectionOverride {
    public final TrackGroup mediaTrackGroup;
    public final ImmutableList<Integer> trackIndices;

    public TrackSelectionOverride(TrackGroup mediaTrackGroup, ImmutableList<Integer> trackIndices) {
        this.mediaTrackGroup = mediaTrackGroup;
        this.trackIndices = trackIndices;
    }
}
