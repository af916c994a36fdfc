// Stand-in for androidx.media3.common.TrackSelectionParameters and its Builder: the track overrides (one per track type) and the disabled track types.
package androidx.media3.common;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class TrackSelectionParameters {
    /**
     * Keyed by track type here; the library keys overrides by track group.
     */
    public final Map<Integer, TrackSelectionOverride> overrides;
    public final Set<Integer> disabledTrackTypes;

    private TrackSelectionParameters(Builder builder) {
        this.overrides = new HashMap<>(builder.overrides);
        this.disabledTrackTypes = new HashSet<>(builder.disabledTrackTypes);
    }

    public Builder buildUpon() {
        return new Builder(this);
    }

    public static final class Builder {
        private final Map<Integer, TrackSelectionOverride> overrides = new HashMap<>();
        private final Set<Integer> disabledTrackTypes = new HashSet<>();

        public Builder() {
        }

        private Builder(TrackSelectionParameters parameters) {
            overrides.putAll(parameters.overrides);
            disabledTrackTypes.addAll(parameters.disabledTrackTypes);
        }

        /** Replaces the override of the same track type. */
        public Builder setOverrideForType(TrackSelectionOverride override) {
            overrides.put(override.mediaTrackGroup.type, override);
            return this;
        }

        public Builder setTrackTypeDisabled(int trackType, boolean disabled) {
            if (disabled) disabledTrackTypes.add(trackType);
            else disabledTrackTypes.remove(trackType);
            return this;
        }

        public TrackSelectionParameters build() {
            return new TrackSelectionParameters(this);
        }
    }
}
