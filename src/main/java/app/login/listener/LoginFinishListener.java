/*
 * Handles the outcome of a login step for LoginActivity. The activity redraws with the returned
 * user, then closes itself when an access reason has been recorded or it was opened with the
 * "required" extra set. Either variant value goes through the same steps.
 */
package app.login.listener;

import app.auth.UserProfile;

import com.tornerix.android.tv.ui.activity.LoginActivity;

public final class LoginFinishListener {
    public final int variant;
    public final LoginActivity activity;

    public LoginFinishListener(LoginActivity loginActivity, int i) {
        this.variant = i;
        this.activity = loginActivity;
    }

    public final void onLoginResult(UserProfile user) {
        LoginActivity activity = this.activity;
        switch (this.variant) {
            case 0:
                activity.updateUi(user);
                // accessReason is written from the error code in
                // LoginRequestListener.onError(AuthError), so an auth error with a non-zero code
                // also makes this listener close the screen.
                if (activity.accessReason != 0 || activity.getIntent().getBooleanExtra("required", false)) {
                    activity.finish();
                }
                return;
            default:
                activity.updateUi(user);
                if (activity.accessReason != 0 || activity.getIntent().getBooleanExtra("required", false)) {
                    activity.finish();
                }
                return;
        }
    }
}
