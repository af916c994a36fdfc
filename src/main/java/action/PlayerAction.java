package action;

import com.tornerix.android.tv.bean.Sub;

import app.player.VideoPlayer;

/** A command run on the player's thread; kind 19 loads an external subtitle. */
public final class PlayerAction implements Runnable {
    public final VideoPlayer player;
    public final Sub sub;
    public final int kind;

    public PlayerAction(VideoPlayer player, Sub sub, int kind) {
        this.player = player;
        this.sub = sub;
        this.kind = kind;
    }

    @Override
    public void run() {
        player.setSub(sub);
    }
}
