package config;

import android.app.Activity;

import app.event.RefreshEvent;
import app.login.listener.DispatchRunnable;

/** A config load made from a screen; errors are shown on that screen (DispatchRunnable 7), a loaded config refreshes the screens. */
public class ConfigCallback extends app.task.TaskConfig {
    public final Activity activity;

    public ConfigCallback(Activity activity, int kind) {
        super(kind);
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        RefreshEvent.reset();
        RefreshEvent.refreshVideo();
    }

    @Override
    public void onError(Exception error) {
        new DispatchRunnable(this, error, 7).run();
    }
}
