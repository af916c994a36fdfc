// Stand-in for androidx.media3.common.Tracks: the track groups of the current media (none here).
package androidx.media3.common;

import java.util.ArrayList;
import java.util.List;

public final class Tracks {
    public final List groups = new ArrayList();
}
