/*
 * Reports the result of a config load through toasts, the progress indicator and refresh events,
 * with kind deciding which reactions apply. Kind 0 reacts only to errors, with a toast saying the
 * live config failed to load and the earlier choice is kept. Kinds 1 and 2 dismiss progress on
 * success or error, and kind 2 also refreshes the history, keep and video lists after success.
 * Kinds 2 and 3 also show progress messages as toasts, and kinds not listed in a method ignore
 * that callback.
 */
package app.auth;

import app.event.RefreshEvent;
import app.task.TaskConfig;
import app.ui.DispatchHandler;

public final class ConfigLoadCallback extends TaskConfig {
    public final int kind;

    public ConfigLoadCallback(int kind) {
        super(9);
        this.kind = kind;
    }

    @Override
    public void onMessage(String message) {
        switch (this.kind) {
            case 2:
                DispatchHandler.showToast(message);
                return;
            case 3:
                DispatchHandler.showToastRes(2131951657);
                return;
            default:
                return;
        }
    }

    @Override
    public void onError(String message) {
        switch (this.kind) {
            case 0:
                DispatchHandler.showToast("直播配置加载失败，已保留原选择");
                return;
            case 1:
                DispatchHandler.dismissProgress();
                DispatchHandler.showToast(message);
                return;
            case 2:
                DispatchHandler.dismissProgress();
                DispatchHandler.showToast(message);
                return;
            default:
                return;
        }
    }

    @Override
    public void onSuccess() {
        switch (this.kind) {
            case 1:
                DispatchHandler.dismissProgress();
                return;
            case 2:
                DispatchHandler.dismissProgress();
                RefreshEvent.refreshHistory();
                RefreshEvent.refreshKeep();
                RefreshEvent.refreshVideo();
                return;
            default:
                return;
        }
    }
}
