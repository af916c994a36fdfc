// Stand-in for media3 TrackSelectionOverride (obfuscated name): a track group and the chosen track indexes.
package k0;

public final class b0_2 {
    public final a0_2 group;
    public final q4.e0_2 trackIndexes;

    public b0_2(a0_2 group, q4.e0_2 trackIndexes) {
        this.group = group;
        this.trackIndexes = trackIndexes;
    }
}
