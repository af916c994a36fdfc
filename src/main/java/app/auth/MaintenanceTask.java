/*
 * Runs one of several maintenance or UI actions chosen by an integer code, so one Runnable type
 * can be posted wherever a task is needed. The codes cover a login-poll tick, a service discovery
 * refresh, posting state events, releasing the player, showing progress or a toast, the sync loop,
 * exiting the process and clearing the app's data.
 */
package app.auth;

import android.os.SystemClock;

import app.callback.CallbackTask;
import app.event.EventQueue;
import app.event.StateEvent;
import app.player.PlayerController;
import app.sync.SyncWorker;
import app.ui.DispatchHandler;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.R;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public final class MaintenanceTask implements Runnable {

    /**
     * Fixed at construction; codes 0 to 13 have their own branches and any other value clears the
     * app's data.
     */
    public final int action;

    public MaintenanceTask(int action) {
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                // Returns if polling is off or a check is already running, so ticks never overlap.
                if (!AuthSession.polling || AuthSession.checking) return;
                // With no token, or while busy, the poll timer is reset instead of checking now.
                if (!AuthSession.hasToken() || AuthSession.isBusy()) {
                    AuthSession.resetPollTimer();
                    return;
                }
                // Set before the async call, so a tick that arrives meanwhile stops at the guard
                // above.
                AuthSession.checking = true;
                AuthSession.checkLoginAsync(new CallbackTask(27));
                break;
            case 1:
                try {
                    // Discovery gets a deadline 8 seconds ahead on the monotonic nanoTime clock.
                    ServiceRegistry.updateDiscovery(0L, System.nanoTime() + TimeUnit.SECONDS.toNanos(8L), false);
                } finally {
                    // The finally clears the flag under the registry lock even when discovery
                    // throws, so it never stays set after a failed run.
                    synchronized (ServiceRegistry.lock) {
                        ServiceRegistry.noticePending = false;
                    }
                }
                break;
            case 2:
                EventQueue.flush();
                break;
            case 3:
                // Code 3 does nothing.
                break;
            case 4:
                EventBus.getDefault().post(new StateEvent(3, 0, -1, -1));
                break;
            case 5:
                EventBus.getDefault().post(new StateEvent(4, 0, -1, -1));
                break;
            case 6:
                PlayerController.instance.release();
                break;
            case 7:
                // Ends the whole process with status 0.
                System.exit(0);
                break;
            case 8:
                DispatchHandler.showProgress(App.instance.activity);
                break;
            case 9:
                DispatchHandler.showProgress(App.instance.activity);
                break;
            case 10:
                DispatchHandler.showProgress(App.instance.activity);
                break;
            case 11:
                DispatchHandler.showToastRes(R.string.pref_storage_read);
                break;
            case 12:
                SyncWorker worker = SyncWorker.getInstance();
                // compareAndSet lets only the first code-12 task enter the loop; later ones return
                // at once.
                if (SyncWorker.started.compareAndSet(false, true)) {
                    // The loop never ends: it refreshes and processes once a second, swallowing
                    // each cycle's exceptions, so this task keeps its thread for good.
                    while (true) {
                        try {
                            worker.refresh();
                            worker.process();
                        } catch (Exception ignored) {
                        }
                        SystemClock.sleep(1000L);
                    }
                }
                break;
            case 13:
                SyncWorker.getInstance().refresh();
                break;
            default:
                try {
                    // Runs pm clear on the app's own package and waits for it to finish; any
                    // failure is ignored.
                    Runtime.getRuntime().exec("pm clear " + App.instance.getPackageName()).waitFor();
                } catch (Exception ignored) {
                }
                break;
        }
    }
}
