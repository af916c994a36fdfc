package app.drm;

import android.os.Handler;

import mediautil.MediaHelpers;

/**
 * Posts its callback to the host handler once; the done flag makes repeated scheduling harmless.
 */
public final class HandlerPoster implements Task {
    public Listener callback;
    public boolean done;
    public final HostContext host;
    public final DrmEventDispatcher lifecycle;

    public HandlerPoster(HostContext host, DrmEventDispatcher lifecycle) {
        this.host = host;
        this.lifecycle = lifecycle;
    }

    @Override
    public final void schedule() {
        Handler handler = this.host.handler;
        // Throws NullPointerException here if the host has no handler.
        handler.getClass();
        MediaHelpers.postOrRun(handler, new RunnableTask(this, 0));
    }
}
