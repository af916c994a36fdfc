/*
 * Sets the static instance in onCreate and registers itself for activity lifecycle callbacks.
 * execute sends work to a shared cached thread pool, and post runs work on the main looper. The
 * callbacks track the latest created or resumed activity and count started activities to turn the
 * AuthSession poll on and off.
 */
package com.tornerix.android.tv;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.auth.AuthSession;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The application: holds the instance, the current activity, a background executor and the main handler. */
public class App extends Application implements Application.ActivityLifecycleCallbacks {
    public static App instance;
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    public Activity activity;
    /**
     * Number of activities started but not yet stopped. Lifecycle callbacks change it on the main
     * thread.
     */
    private int started;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static void post(Runnable task) {
        handler.post(task);
    }

    public static void post(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable... tasks) {
        for (Runnable task : tasks) handler.removeCallbacks(task);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Set on creation as well as on resume, so activity is filled in before the first resume.
        this.activity = activity;
    }

    // The membership poll (AuthSession.pollTask) runs while any screen of the app is started.
    @Override
    public void onActivityStarted(Activity activity) {
        // Only the change from 0 to 1 sets polling and posts the task. Moving between screens
        // never posts it twice, because the new screen starts before the old one stops, so the
        // count never drops to 0.
        if (started++ == 0) {
            AuthSession.polling = true;
            post(AuthSession.pollTask);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The poll stops only when the last started screen stops. removeCallbacks also drops a
        // post of the task that is still pending.
        if (--started == 0) {
            AuthSession.polling = false;
            removeCallbacks(AuthSession.pollTask);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the one held, so a newer activity set by
        // onActivityResumed is kept.
        if (this.activity == activity) this.activity = null;
    }
}
