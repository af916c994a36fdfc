// Stand-in for media3 TrackSelectionParameters.Builder (obfuscated name): g = setOverrideForType, k = enable a track type.
package O0;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class i_2 {
    final Map<Integer, k0.b0_2> overrides = new HashMap<>();
    final Set<Integer> enabledTypes = new HashSet<>();

    public i_2() {
    }

    public i_2(j_2 parameters) {
        overrides.putAll(parameters.overrides);
        enabledTypes.addAll(parameters.enabledTypes);
    }

    public i_2 g(k0.b0_2 override) {
        overrides.put(override.group.c, override);
        return this;
    }

    public i_2 k(int type) {
        enabledTypes.add(type);
        return this;
    }
}
