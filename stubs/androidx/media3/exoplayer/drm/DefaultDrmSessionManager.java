// Stand-in for media3 DefaultDrmSessionManager: its playback handler and its pre-acquired session references.
package androidx.media3.exoplayer.drm;

import android.os.Handler;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DefaultDrmSessionManager {
    public Handler handler;
    public final Set<Object> handlers = new CopyOnWriteArraySet<>();
}
