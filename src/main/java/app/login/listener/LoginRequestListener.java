/*
 * Receives results of auth calls made from LoginActivity and updates that screen. For string
 * errors and generic successes, the variant picks one of three flows. Flow 0 is a status check: it
 * clears the activity's checking flag and only redraws while the activity is resumed. Flow 1
 * handles a password login: it unlocks input, clears the password field and continues. Any other
 * value shows a toast and redraws from the stored user. The AuthError and UserProfile callbacks
 * ignore the variant. Each path skips UI work once the activity is finishing or destroyed.
 */
package app.login.listener;

import android.app.Activity;

import com.tornerix.android.tv.ui.activity.LoginActivity;

import app.auth.AnimationBatch;
import app.auth.AuthError;
import app.auth.AuthListener;
import app.auth.AuthSession;
import app.auth.UserProfile;
import app.auth.VerifyListener;
import app.ui.DispatchHandler;
import session.SessionUtil;

public final class LoginRequestListener implements VerifyListener, AuthListener {
    public final int variant;
    public final LoginActivity activity;

    public LoginRequestListener(LoginActivity loginActivity, int i) {
        this.variant = i;
        this.activity = loginActivity;
    }

    @Override
    public void onError(String message) {
        LoginActivity loginActivity = this.activity;
        switch (this.variant) {
            case 0:
                // checking is cleared before the resumed test, so it is reset even when the result
                // arrives while the activity is paused.
                loginActivity.checking = false;
                if (loginActivity.resumed && !loginActivity.isFinishing() && !loginActivity.isDestroyed()) {
                    loginActivity.updateUi(AuthSession.getStoredUser());
                }
                return;
            case 1:
                // The progress indicator is dismissed before the lifecycle test, so it is removed
                // even if the activity is closing.
                DispatchHandler.dismissProgress();
                if (!loginActivity.isFinishing() && !loginActivity.isDestroyed()) {
                    loginActivity.setInputLocked(false);
                    DispatchHandler.showToast(message);
                }
                return;
            default:
                DispatchHandler.dismissProgress();
                if (!loginActivity.isFinishing() && !loginActivity.isDestroyed()) {
                    DispatchHandler.showToast(message);
                    loginActivity.updateUi(AuthSession.getStoredUser());
                }
                return;
        }
    }

    @Override
    public void onError(AuthError error) {
        LoginActivity loginActivity = this.activity;
        DispatchHandler.dismissProgress();
        if (loginActivity.isFinishing() || loginActivity.isDestroyed()) {
            return;
        }
        // Stored so that LoginFinishListener can later close the screen when the reason is
        // non-zero.
        loginActivity.accessReason = error.code;
        DispatchHandler.showToast(error.message);
        loginActivity.updateUi(AuthSession.getStoredUser());
        // Codes 4 and 5 move focus to the continue button and add a second toast that points the
        // user to the user centre. Code 2 returns the screen to its login state.
        if (error.code == 4 || error.code == 5) {
            loginActivity.binding.continueButton.requestFocus();
            DispatchHandler.showToast("请扫码或点击打开用户中心，办理会员服务");
        } else if (error.code == 2) {
            loginActivity.resetToLogin();
        }
    }

    @Override
    public void onSuccess(UserProfile user) {
        Activity activity = this.activity;
        DispatchHandler.dismissProgress();
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // A success that arrives after the activity has closed is dropped entirely, without
        // refreshing the session.
        SessionUtil.refresh();
        activity.finish();
    }

    @Override
    public void onSuccess(Object o) {
        LoginActivity loginActivity = this.activity;
        switch (this.variant) {
            case 0: {
                UserProfile user = (UserProfile) o;
                loginActivity.checking = false;
                if (loginActivity.resumed && !loginActivity.isFinishing() && !loginActivity.isDestroyed()) {
                    loginActivity.updateUi(user);
                }
                return;
            }
            case 1: {
                // In the login flow the result is an AnimationBatch, and the user profile comes
                // from its getListener call.
                UserProfile user = ((AnimationBatch) o).getListener();
                DispatchHandler.dismissProgress();
                if (!loginActivity.isFinishing() && !loginActivity.isDestroyed()) {
                    loginActivity.setInputLocked(false);
                    loginActivity.binding.password.getText().clear();
                    DispatchHandler.showToast("\u767b\u5f55\u6210\u529f");
                    loginActivity.updateUi(user);
                    // onContinue runs after updateUi, once the screen has been redrawn for the new
                    // user.
                    LoginActivity.onContinue(loginActivity);
                }
                return;
            }
            default:
                DispatchHandler.dismissProgress();
                if (!loginActivity.isFinishing() && !loginActivity.isDestroyed()) {
                    DispatchHandler.showToast("\u5df2\u9000\u51fa\u5e76\u89e3\u7ed1\u672c\u8bbe\u5907");
                    loginActivity.updateUi(AuthSession.getStoredUser());
                }
                return;
        }
    }
}
