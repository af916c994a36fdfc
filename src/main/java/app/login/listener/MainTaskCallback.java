/*
 * Reports a MainActivity background task back to the UI. Variant 0 follows the main load. On
 * success it replays the launch intent through handleIntent and refreshes video data. On error it
 * resets the refresh state, posts a ConfigErrorEvent and shows the message; progress messages are
 * also shown as toasts. Any other variant only opens LiveActivity on success and ignores errors
 * and messages.
 */
package app.login.listener;

import android.content.Intent;

import com.tornerix.android.tv.ui.activity.LiveActivity;
import com.tornerix.android.tv.ui.activity.MainActivity;

import app.event.ConfigErrorEvent;
import app.event.RefreshEvent;
import app.task.TaskConfig;
import app.ui.DispatchHandler;

import org.greenrobot.eventbus.EventBus;

public final class MainTaskCallback extends TaskConfig {
    public final int variant;
    public final MainActivity activity;

    public MainTaskCallback(MainActivity mainActivity, int i) {
        super(9);
        this.variant = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onSuccess() {
        MainActivity mainActivity = this.activity;
        switch (this.variant) {
            case 0: {
                Intent intent = mainActivity.getIntent();
                mainActivity.handleIntent(intent);
                // RefreshEvent.reset runs on both the success and the error path of variant 0, so
                // neither outcome leaves that state set.
                RefreshEvent.reset();
                RefreshEvent.refreshVideo();
                return;
            }
            default:
                LiveActivity.start(mainActivity);
                return;
        }
    }

    @Override
    public void onError(String msg) {
        switch (this.variant) {
            case 0:
                RefreshEvent.reset();
                EventBus.getDefault().post(new ConfigErrorEvent());
                DispatchHandler.showToast(msg);
                return;
            default:
                return;
        }
    }

    @Override
    public void onMessage(String msg) {
        switch (this.variant) {
            case 0:
                DispatchHandler.showToast(msg);
                return;
            default:
                return;
        }
    }
}
