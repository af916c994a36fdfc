package app.player;

import androidx.media3.exoplayer.ExoPlayer;

/** The app-wide player engine holder; release frees the engine. */
public final class PlayerController {
    public static final PlayerController instance = new PlayerController();
    public ExoPlayer player;

    public synchronized void release() {
        if (player != null) player.release();
        player = null;
    }
}
