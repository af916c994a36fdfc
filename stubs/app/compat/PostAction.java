// Stand-in for androidx.core ActivityRecreator's posted lambdas: kind 0 records the recreating token, kind 1 unregisters the hook.
package app.compat;

import android.app.Application;

public final class PostAction implements Runnable {
    public final int kind;
    public final LifecycleHook hook;
    public final Object token;
    public final Application application;

    public PostAction(LifecycleHook hook, Object token, int kind) {
        this.kind = kind;
        this.hook = hook;
        this.token = token;
        this.application = null;
    }

    public PostAction(int kind, Application application, LifecycleHook hook, boolean unused) {
        this.kind = kind;
        this.hook = hook;
        this.token = null;
        this.application = application;
    }

    @Override
    public void run() {
        if (kind == 0) hook.currentlyRecreatingToken = token;
        else application.unregisterActivityLifecycleCallbacks(hook);
    }
}
