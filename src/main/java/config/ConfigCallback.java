package config;

import android.app.Activity;

/** A config load made from a screen; errors are shown on that screen. */
public class ConfigCallback extends app.task.TaskConfig {
    public final Activity activity;

    public ConfigCallback(Activity activity, int kind) {
        super(kind);
        this.activity = activity;
    }
}
