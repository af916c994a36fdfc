// Stand-in for media3 TrackSelectionOverride (obfuscated name): a track group and the chosen track indexes.
package k0;

import com.google.common.collect.ImmutableList;

public final class b0_2 {
    public final a0_2 group;
    public final ImmutableList<Integer> trackIndexes;

    public b0_2(a0_2 group, ImmutableList<Integer> trackIndexes) {
        this.group = group;
        this.trackIndexes = trackIndexes;
    }
}
