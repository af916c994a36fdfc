package app.login.listener;

import com.tornerix.android.tv.ui.activity.LiveActivity;

/** Live-screen follow-up queued after a playback auth answer; kind 14 redraws the auth state. */
public final class Task implements Runnable {
    public final LiveActivity activity;
    public final int kind;

    public Task(LiveActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.updateAuthState();
    }
}
