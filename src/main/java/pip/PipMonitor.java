/*
 * Follows one touch on the player view: a down event resets both flags and the tracker and
 * schedules the check after the long-press timeout, moves update the distance, and up or cancel
 * unschedules the check. The flags and tracker are public state shared with the scheduled
 * runnable, which is given this monitor.
 */
package pip;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.dialog.TaskRunnable;

/** Long-press watcher of the player view: a finger held still for the long-press timeout runs TaskRunnable 12. */
public final class PipMonitor implements View.OnTouchListener {
    public final Object host;
    public final PipTracker tracker = new PipTracker();
    private final Runnable check = new TaskRunnable(this, 12);
    public boolean cancelled;
    public boolean triggered;
    private float downX;
    private float downY;

    public PipMonitor(Object host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelled = false;
                triggered = false;
                downX = event.getX();
                downY = event.getY();
                tracker.state = 1;
                tracker.distance = 0;
                // Read on each touch from the view's context, so the slop matches that display's
                // density.
                tracker.threshold = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                App.post(check, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Straight-line distance from the down point, not path length: 3 px right and 4 px
                // down gives 5, and a finger that wanders back reads near 0.
                tracker.distance = (float) Math.hypot(event.getX() - downX, event.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelled = true;
                tracker.state = 0;
                App.removeCallbacks(check);
                // The release is consumed only when triggered was set, so a plain tap is left to
                // the view's own handling.
                return triggered;
            default:
                return false;
        }
    }
}
