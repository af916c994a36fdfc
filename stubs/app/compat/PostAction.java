// Stand-in for androidx.core ActivityRecreator's posted lambdas: kind 0 would record the recreating token (the hook reads none here), kind 1 unregisters the hook.
package app.compat;

import android.app.Application;

public final class PostAction implements Runnable {
    public final int kind;
    public final LifecycleHook hook;
    public final Application application;

    public PostAction(LifecycleHook hook, Object token, int kind) {
        this.kind = kind;
        this.hook = hook;
        this.application = null;
    }

    public PostAction(int kind, Application application, LifecycleHook hook, boolean unused) {
        this.kind = kind;
        this.hook = hook;
        this.application = application;
    }

    @Override
    public void run() {
        if (kind == 1) application.unregisterActivityLifecycleCallbacks(hook);
    }
}
