// Stand-in for Guava's ImmutableList: unmodifiable copies.
package collect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class FrozenList {
    public static List copyOf(Collection items) {
        return Collections.unmodifiableList(new ArrayList<>(items));
    }

    public static List of(Object item) {
        return Collections.singletonList(item);
    }
}
