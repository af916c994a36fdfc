/*
 * Groups view animators so they can be started and cancelled together with shared settings. start
 * walks the entry list and gives each entry the start delay, its view's animator the interpolator,
 * and the entry the proxy listener when an end action is set, then starts the view's animation and
 * sets running. cancel cancels each entry and clears running. The running flag makes a repeated
 * start or cancel do nothing.
 */
package app.auth;

import android.view.View;
import android.view.animation.Interpolator;

import app.anim.ProxyListener;
import app.shim.ViewAnimator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class AnimationBatch {

    /**
     * The no-arg constructor stores an ArrayList of ViewAnimator here, which start and cancel cast
     * back to iterate.
     */
    public final Serializable entries;
    public boolean running;
    public Object interpolator;
    public long startDelay;
    public Object endAction;
    public final Object listener;

    public AnimationBatch() {
        // -1 marks the delay as unset, so start leaves each entry's own delay alone.
        startDelay = -1L;
        listener = new ProxyListener(this);
        entries = new ArrayList<>();
    }

    public void cancel() {
        if (!running) return;
        Iterator<ViewAnimator> iterator = ((ArrayList<ViewAnimator>) entries).iterator();
        while (iterator.hasNext()) {
            ViewAnimator entry = iterator.next();
            entry.cancel();
        }
        running = false;
    }

    /**
     * Returns the stored listener when it is a UserProfile, otherwise a new profile on each call.
     */
    public UserProfile getListener() {
        Object listener = this.listener;
        return listener instanceof UserProfile ? (UserProfile) listener : new UserProfile();
    }

    public void start() {
        if (running) return;
        Iterator<ViewAnimator> iterator = ((ArrayList<ViewAnimator>) entries).iterator();
        while (iterator.hasNext()) {
            ViewAnimator entry = iterator.next();
            if (startDelay >= 0L) entry.setStartDelay(startDelay);
            if (interpolator != null) {
                // Views are reached through a reference that can come back null; such a view is
                // skipped instead of failing.
                View view = entry.viewRef.get();
                if (view != null) view.animate().setInterpolator((Interpolator) interpolator);
            }
            if (endAction != null) entry.setListener((ProxyListener) listener);
            View view = entry.viewRef.get();
            if (view != null) view.animate().start();
        }
        // Set only after every entry has been started.
        running = true;
    }

    public AnimationBatch(String entries, UserProfile listener, boolean running, String interpolator, long startDelay, String endAction) {
        this.entries = entries;
        this.listener = listener;
        this.running = running;
        this.interpolator = interpolator;
        this.startDelay = startDelay;
        this.endAction = endAction;
    }
}
