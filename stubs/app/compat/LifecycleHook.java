// Stand-in for androidx.core ActivityRecreator.LifecycleCheckCallbacks: watches the activity being relaunched.
package app.compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class LifecycleHook implements Application.ActivityLifecycleCallbacks {
    public Activity activity;

    public LifecycleHook(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    /**
     * Start and pause do nothing here; the library marks the activity started and can queue its
     * stop.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.activity == activity) this.activity = null;
    }
}
