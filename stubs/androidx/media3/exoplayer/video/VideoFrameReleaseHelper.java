// Stand-in for media3 VideoFrameReleaseHelper, only its DisplayHelper and DisplayHelper.Listener, which receives the default display.
package androidx.media3.exoplayer.video;

import android.view.Display;

public final class VideoFrameReleaseHelper {
    public interface DisplayHelper {
        void register(Listener listener);

        void unregister();

        interface Listener {
            void onDefaultDisplayChanged(Display defaultDisplay);
        }
    }
}
