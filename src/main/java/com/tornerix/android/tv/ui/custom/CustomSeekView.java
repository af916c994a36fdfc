/*
 * A SeekBar that, on each refresh, shows the attached player's playback position in whole seconds.
 */
package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import app.player.VideoPlayer;

/** The player's seek bar; refresh() shows the player's position. */
public final class CustomSeekView extends SeekBar {
    public VideoPlayer player;

    public CustomSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refresh() {
        // The position comes in milliseconds and integer division truncates it, so 83 500 ms shows
        // as 83. With no player set, refresh leaves the bar unchanged.
        if (player != null) setProgress((int) (player.exoPlayer.getCurrentPosition() / 1000));
    }
}
