// Stand-in for media3 TrackSelectionParameters (obfuscated name): the track overrides and enabled track types.
package O0;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class j_2 {
    public final Map<Integer, k0.b0_2> overrides;
    public final Set<Integer> enabledTypes;

    public j_2(i_2 builder) {
        this.overrides = new HashMap<>(builder.overrides);
        this.enabledTypes = new HashSet<>(builder.enabledTypes);
    }
}
