// Stand-in for androidx.media3.exoplayer.audio.AudioRendererEventListener (type only) and its EventDispatcher, whose listener is the player's component listener.
package androidx.media3.exoplayer.audio;

import androidx.media3.exoplayer.ExoPlayerImpl;

public interface AudioRendererEventListener {
    final class EventDispatcher {
        public final ExoPlayerImpl.ComponentListener listener;

        public EventDispatcher(ExoPlayerImpl.ComponentListener listener) {
            this.listener = listener;
        }
    }
}
