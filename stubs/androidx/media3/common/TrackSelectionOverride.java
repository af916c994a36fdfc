// Stand-in for androidx.media3.common.TrackSelectionOverride (was k0.b0_2): a track group and the indices of its chosen tracks.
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
