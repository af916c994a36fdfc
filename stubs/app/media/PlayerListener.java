// Stand-in for media3 Player.Listener: every callback is optional.
package app.media;

import androidx.media3.common.MediaItem;

public interface PlayerListener {
    default void onStateChanged(int reason, PlayerState oldPosition, PlayerState newPosition) {
    }

    default void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }
}
