/*
 * Runnable used by the login screen. Mode 0 is a refresh that reposts itself every minute and
 * starts a login check when none is running. Mode 1 opens the redeem dialog. Any other mode
 * updates the UI from the stored user and then either finishes the screen or opens the payment
 * dialog.
 */
package app.login.listener;

import app.auth.AuthSession;
import app.auth.RemoteConfig;
import app.auth.UserProfile;
import app.ui.DispatchHandler;
import com.tornerix.android.tv.ui.activity.LoginActivity;
import com.tornerix.android.tv.ui.dialog.PaymentDialog;
import com.tornerix.android.tv.ui.dialog.RedeemDialog;
import session.SessionUtil;

public final class LoginTask implements Runnable {

    public final LoginActivity activity;
    public final int mode;

    public LoginTask(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        LoginActivity activity = this.activity;
        switch (mode) {
            case 0:
                // If the activity is not resumed or is finishing or destroyed, nothing runs, not
                // even the repost, so the refresh loop stops.
                if (activity.resumed && !activity.isFinishing() && !activity.isDestroyed()) {
                // Removing pending callbacks before posting keeps at most one scheduled refresh.
                // 60000 ms is one minute.
                activity.handler.removeCallbacks(activity.refreshTask);
                activity.handler.postDelayed(activity.refreshTask, 60000);
                if (!activity.checking && !activity.inputLocked && AuthSession.hasToken()) {
                    // checking is set before the async call, so later ticks skip while a check is
                    // in flight.
                    activity.checking = true;
                    AuthSession.checkLoginAsync(new LoginRequestListener(activity, 0));
                }
            }
                break;
            case 1:
                new RedeemDialog(activity, new LoginFinishListener(activity, 0)).dialog.show();
                break;
            default:
                UserProfile profile = AuthSession.getStoredUser();
                activity.updateUi(profile);
                // The screen finishes only when the stored profile can play and accessReason is
                // nonzero. Otherwise, an authenticated policy that disallows playback shows a
                // "free mode, no top-up needed" toast, and any other case opens the payment
                // dialog.
                if (AuthSession.canPlay(profile) && activity.accessReason != 0) {
                    SessionUtil.clear();
                    activity.finish();
                } else {
                    RemoteConfig config = AuthSession.getCurrentDevice();
                    if (config.playbackPolicyAuthenticated && !config.isPlaybackAllowed()) DispatchHandler.showToast("当前为免费模式，无需充值");
                    else new PaymentDialog(activity, new LoginFinishListener(activity, 1)).hostDialog.show();
                }
                break;
        }
    }
}
