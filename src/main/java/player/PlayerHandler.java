package player;

import android.os.Handler;
import android.os.Looper;

/** Handler of the player's thread: player commands are posted to it. */
public final class PlayerHandler extends Handler {
    public PlayerHandler(Looper looper) {
        super(looper);
    }
}
