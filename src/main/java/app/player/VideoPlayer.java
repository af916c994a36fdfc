package app.player;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;

import androidx.media3.exoplayer.ExoPlayer;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.PlayResult;
import com.tornerix.android.tv.bean.Sub;

import java.util.Locale;
import java.util.Map;

import app.shim.Task;
import player.PlayerHandler;

/** The screens' player: plays a result or a URL on the engine, with the page URL and headers it came with. */
public final class VideoPlayer {
    public final ExoPlayer exoPlayer = new ExoPlayer();
    public final PlayerHandler handler = new PlayerHandler(Looper.getMainLooper());
    /** Told when playback starts or stops (a Task over the screen). */
    public Task listener;
    public int playerId;
    public String url;
    public Map<String, String> headers;

    /** False on a TV (leanback) device. */
    public static boolean isPhone() {
        UiModeManager manager = (UiModeManager) App.instance.getSystemService(Context.UI_MODE_SERVICE);
        return manager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** Plays the result's line, through its parse URL when useParse; seeks to position unless it is -1. */
    public void start(PlayResult result, boolean useParse, int position) {
        String target = result.getFlag().getUrl();
        if (useParse && !result.getParse().isEmpty()) {
            target = result.getParse() + target;
        }
        exoPlayer.setMediaItem(target);
        if (position >= 0) {
            exoPlayer.seekTo(position);
        }
        exoPlayer.play();
        report();
    }

    public void play(Activity activity, CharSequence text) {
        exoPlayer.setMediaItem(text.toString());
        exoPlayer.play();
        report();
    }

    /** Takes an external subtitle file. */
    public void setSub(Sub sub) {
        exoPlayer.subtitle = sub.url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /** Returns the speed as shown on the speed button. */
    public String setSpeed(float speed) {
        exoPlayer.setPlaybackSpeed(speed);
        return String.format(Locale.getDefault(), "%.2f", speed);
    }

    public float getSpeed() {
        return exoPlayer.getPlaybackSpeed();
    }

    public boolean isPlaying() {
        return exoPlayer.isPlaying();
    }

    public boolean isActive() {
        return exoPlayer.uri != null && !exoPlayer.released;
    }

    public void stop() {
        exoPlayer.stop();
        report();
    }

    public void release() {
        exoPlayer.release();
        report();
    }

    private void report() {
        if (listener != null) {
            listener.setPlayerPlaying(exoPlayer.isPlaying());
        }
    }
}
