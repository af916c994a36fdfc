/*
 * Serves the two buttons of a registration dialog opened from LoginActivity. Variant 0 asks the
 * activity to email a verification code for the "register" purpose, passing along the dialog, the
 * email field and the codeHolder. Any other variant validates the email, code, password and
 * confirmation fields. When they pass, it locks the dialog and runs an AuthRequest. The request's
 * callback is a DispatchHolder holding the same activity, dialog, form and holder.
 */
package app.login.listener;

import android.view.View;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.LoginActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.AlertDialog;

import app.auth.AuthRequest;
import app.auth.AuthSession;
import app.drm.CodeDialogHolder;
import app.holder.DispatchHolder;
import app.vstc.VstcInfo;
import databinding.ActivityBinding;
import app.ui.DispatchHandler;

public final class RegisterClickListener implements View.OnClickListener {
    public final int variant;
    public final LoginActivity activity;
    public final AlertDialog user;
    public final ActivityBinding form;
    public final CodeDialogHolder codeHolder;

    public RegisterClickListener(LoginActivity loginActivity, AlertDialog appDialog, ActivityBinding activityBinding, CodeDialogHolder codeDialogHolder, int i) {
        this.variant = i;
        this.activity = loginActivity;
        this.user = appDialog;
        this.form = activityBinding;
        this.codeHolder = codeDialogHolder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                this.activity.sendVerificationEmail(this.user, this.form.email, this.form.emailLayout, "register", this.codeHolder);
                return;
            default: {
                LoginActivity activity = this.activity;
                ActivityBinding form = this.form;
                String email = form.email.getText().toString().trim();
                TextInputEditText codeInput = form.code;
                String code = codeInput.getText().toString().trim();
                TextInputEditText passwordInput = form.password;
                String password = passwordInput.getText().toString().trim();
                TextInputEditText confirmInput = form.confirm;
                String confirm = confirmInput.getText().toString().trim();
                TextInputLayout emailLayout = form.emailLayout;
                // All four field errors are cleared first, so messages from an earlier attempt do
                // not stay beside fields that are now valid.
                emailLayout.setError(null);
                TextInputLayout codeLayout = form.codeLayout;
                codeLayout.setError(null);
                TextInputLayout passwordLayout = form.passwordLayout;
                passwordLayout.setError(null);
                TextInputLayout confirmLayout = form.confirmLayout;
                confirmLayout.setError(null);
                // Checks run in the order email, code, password, then confirmation. The first
                // failure sets only its own error and focus, so one submission shows at most one
                // message.
                if (!EmailValidator.isEmail(email)) {
                    emailLayout.setError("\u8bf7\u8f93\u5165\u6709\u6548\u90ae\u7bb1");
                    form.email.requestFocus();
                } else if (code != null && EmailValidator.CODE_PATTERN.matcher(code).matches()) {
                    if (!EmailValidator.isValidPassword(password)) {
                        passwordLayout.setError("\u5bc6\u7801\u987b\u4e3a 6-64 \u4f4d");
                        passwordInput.requestFocus();
                    } else if (!password.equals(confirm)) {
                        confirmLayout.setError("\u4e24\u6b21\u8f93\u5165\u5bc6\u7801\u4e0d\u4e00\u81f4");
                        confirmInput.requestFocus();
                    } else {
                        AlertDialog user = this.user;
                        // The dialog is marked busy and submit is disabled before the request
                        // starts, which blocks a second submission while it is pending.
                        LoginActivity.setDialogBusy(user, true);
                        form.submit.setEnabled(false);
                        DispatchHandler.showProgress(activity);
                        DispatchHolder callback = new DispatchHolder(activity, user, form, this.codeHolder, 20);
                        // Null when the session could not be prepared; the callback is told instead
                        VstcInfo device = AuthSession.beginAccountOperation(callback, false);
                        // Without a device no request runs. Otherwise the device id goes into the
                        // AuthRequest with the trimmed email, code, password and confirmation.
                        if (device != null) {
                            App.execute(new AuthRequest(email, code, password, confirm, device.id, callback, 1));
                        }
                    }
                } else {
                    codeLayout.setError("\u8bf7\u8f93\u5165 6 \u4f4d\u90ae\u7bb1\u9a8c\u8bc1\u7801");
                    codeInput.requestFocus();
                }
                return;
            }
        }
    }
}
