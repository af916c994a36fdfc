/*
 * Chains device verification steps and applies their results to an activity. On success, a kind 0
 * callback starts AuthSession.syncDeviceAsync with a kind 1 callback that shares its activity and
 * listener. On error, kind 0 stops the session and gives the listener a copy of the current device
 * config. A kind 1 callback starts a session with the received or local config, informs the
 * listener, and may show an update dialog or a notice. Every path returns early once the activity
 * is finishing, except the kind 0 success step.
 */
package app.auth;

import android.app.Activity;
import android.text.TextUtils;

import app.broker.SessionManager;
import app.drm.SessionTask;
import app.listener.ConfigListener;
import app.ui.DispatchHandler;

public final class VerifyCallback implements VerifyListener {
    public final int kind;
    public final Activity activity;
    public final ConfigListener callback;

    public VerifyCallback(Activity activity, ConfigListener callback, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object object) {
        switch (this.kind) {
            case 0:
                AuthSession.syncDeviceAsync(new VerifyCallback(this.activity, this.callback, 1));
                return;
            default:
                RemoteConfig remoteConfig = (RemoteConfig) object;
                boolean deviceBound = remoteConfig.getDevice().bound;
                remoteConfig.isPlaybackAllowed();
                Activity activity = this.activity;
                if (!activity.isFinishing()) {
                    // The toast text depends on whether membership is active, and the session
                    // starts before the listener is told about the config.
                    DispatchHandler.showToast(AuthSession.isMembershipActive() ? "账号与当前设备已绑定" : "设备验证成功");
                    SessionManager.startSession(remoteConfig);
                    ConfigListener listener = this.callback;
                    if (listener != null) {
                        listener.onConfigLoaded(remoteConfig);
                    }
                    // Update and notice are skipped while the device still needs binding.
                    // Otherwise a shown update dialog takes the place of the notice, which appears
                    // only when showUpdateDialog returns false.
                    if (!AuthSession.needsDeviceBinding(remoteConfig)) {
                        if (!AuthSession.showUpdateDialog(activity, remoteConfig.getUpgrade(), new SessionTask(activity, remoteConfig, 12))) {
                            AuthSession.showNotice(remoteConfig.getNotice(), activity);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onError(String message) {
        switch (this.kind) {
            case 0:
                Activity activity = this.activity;
                if (activity.isFinishing()) {
                    return;
                }
                DispatchHandler.showToast(message);
                SessionManager.stop();
                // A copy is handed over here, while the kind 1 fallback passes the current device
                // object itself.
                RemoteConfig remoteConfig = AuthSession.getCurrentDevice().copy();
                ConfigListener listener = this.callback;
                if (listener != null) {
                    listener.onConfigLoaded(remoteConfig);
                    return;
                }
                return;
            default:
                Activity currentActivity = this.activity;
                if (currentActivity.isFinishing()) {
                    return;
                }
                RemoteConfig localConfig = AuthSession.getCurrentDevice();
                // An empty message is replaced by a generic network failure text before it is
                // shown together with the note that the local config is in use.
                if (TextUtils.isEmpty(message)) {
                    message = "网络请求失败";
                }
                DispatchHandler.showToast("设备验证失败：" + message + "，正在使用本地配置");
                SessionManager.startSession(localConfig);
                ConfigListener configListener = this.callback;
                if (configListener != null) {
                    configListener.onConfigLoaded(localConfig);
                    return;
                }
                return;
        }
    }
}
