package com.tornerix.android.tv.ui.dialog;

import com.tornerix.android.tv.ui.activity.VideoActivity;

/** Player rule applied on the main thread: a screen that must close (login/membership required) is closed. */
public final class PlaybackPolicy {
    public final VideoActivity activity;

    public PlaybackPolicy(VideoActivity activity) {
        this.activity = activity;
    }

    public void apply() {
        if (activity.shouldClose()) activity.close();
    }
}
