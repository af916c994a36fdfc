/*
 * Routes the outcome of a background task, with kind choosing the reaction and host and data cast
 * to what that kind needs. Kind 0 wraps another TaskConfig and forwards its messages and errors;
 * on success it first starts a live source load and then forwards. Kinds 1 and 2 refresh lists
 * after a bookmark sync or after opening a kept item. Kind 3 shows a ResultDialog with the same
 * text for success and failure, and other kinds end a progress step with toasts and refreshes.
 */
package app.auth;

import android.text.TextUtils;

import com.tornerix.android.tv.bean.Bookmark;
import com.tornerix.android.tv.bean.SourceConfig;
import com.tornerix.android.tv.ui.activity.KeepActivity;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.dialog.ConfirmDialog;
import com.tornerix.android.tv.ui.dialog.ResultDialog;

import java.util.List;

import config.Session;
import config.SettingsManager;
import app.event.RefreshEvent;
import app.task.TaskConfig;
import app.ui.DispatchHandler;

public final class TaskCallback extends TaskConfig {
    public final int kind;
    public final Object host;
    public final Object data;

    public TaskCallback(int kind, Object host, Object data, boolean unused) {
        super(9);
        this.kind = kind;
        this.host = host;
        this.data = data;
    }

    /**
     * The two constructors take the same fields in different orders, and the boolean of the first
     * one is not stored.
     */
    public TaskCallback(Object data, Object host, int kind) {
        super(9);
        this.kind = kind;
        this.data = data;
        this.host = host;
    }

    @Override
    public void onMessage(String message) {
        switch (this.kind) {
            case 0:
                ((TaskConfig) this.data).onMessage(message);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onError(String message) {
        Object data = this.data;
        switch (this.kind) {
            case 0:
                ((TaskConfig) data).onError(message);
                return;
            case 1:
                DispatchHandler.showToast(message);
                return;
            case 2:
                DispatchHandler.showToast(message);
                return;
            case 3:
                // The error message is ignored here; the dialog shows the text held in data, as
                // onSuccess does.
                ResultDialog.show(((ConfirmDialog) this.host).owner, (String) data);
                return;
            default:
                DispatchHandler.showToast(message);
                DispatchHandler.dismissProgress();
                RefreshEvent.refreshVideo();
                RefreshEvent.refreshKeep();
                return;
        }
    }

    @Override
    public final void onSuccess() {
        Object data = this.data;
        Object host = this.host;
        switch (this.kind) {
            case 0:
                AppConfig appConfig = ((RemoteConfig) host).getSystem();
                // The saved url for type 1 wins. Only when it is empty is a default taken from the
                // system config, and if both are empty no load starts.
                String url = SettingsManager.getSavedUrl(1);
                if (url.isEmpty()) {
                    url = SettingsManager.getDefaultUrl(1, appConfig);
                }
                if (!TextUtils.isEmpty(url)) {
                    // Load errors are reported by ConfigLoadCallback kind 0 as a toast and do not
                    // reach the wrapped callback.
                    Session.load(SourceConfig.find(url, 1), new ConfigLoadCallback(0));
                }
                ((TaskConfig) data).onSuccess();
                return;
            case 1:
                RefreshEvent.refreshHistory();
                RefreshEvent.refreshKeep();
                RefreshEvent.refreshVideo();
                // History, keep and video are refreshed before Bookmark.sync receives data and
                // host as its two lists.
                Bookmark.sync((List) data, (List) host);
                return;
            case 2:
                KeepActivity keepActivity = (KeepActivity) host;
                Bookmark keep = (Bookmark) data;
                VideoActivity.start(keepActivity, keep.getSiteKey(), keep.getVodId(), keep.getVodName(), keep.getVodPic(), null, false, false);
                RefreshEvent.refreshKeep();
                RefreshEvent.refreshVideo();
                return;
            case 3:
                ResultDialog.show(((ConfirmDialog) host).owner, (String) data);
                return;
            default:
                DispatchHandler.dismissProgress();
                RefreshEvent.refreshVideo();
                RefreshEvent.refreshKeep();
                String message = (String) data;
                // Success text in data is shown as a toast only when non-empty; progress is
                // dismissed either way.
                if (!TextUtils.isEmpty(message)) {
                    DispatchHandler.showToast(message);
                    return;
                }
                return;
        }
    }
}
