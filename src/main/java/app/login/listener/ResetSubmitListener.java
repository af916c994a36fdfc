/*
 * Handles the two buttons of the reset-password dialog. Mode 0 asks the activity to send a "reset"
 * verification email to the entered address. Any other mode validates the form. When all checks
 * pass, it locks the dialog, shows progress and submits an AuthRequest through AuthSession, with a
 * DispatchHolder as the callback.
 */
package app.login.listener;

import android.view.View;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.LoginActivity;

import androidx.appcompat.app.AlertDialog;

import databinding.ActivityBinding;
import app.vstc.VstcInfo;
import app.auth.AuthSession;
import app.auth.AuthRequest;
import app.drm.CodeDialogHolder;
import app.holder.DispatchHolder;
import app.ui.DispatchHandler;

public final class ResetSubmitListener implements View.OnClickListener {

    public final LoginActivity activity;
    public final AlertDialog dialog;
    public final CodeDialogHolder resetter;
    public final ActivityBinding binding;
    public final int mode;

    public ResetSubmitListener(LoginActivity activity, AlertDialog dialog, ActivityBinding binding, CodeDialogHolder resetter, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
        this.binding = binding;
        this.resetter = resetter;
    }

    @Override
    public void onClick(View v) {
        LoginActivity activity = this.activity;
        ActivityBinding binding = this.binding;
        switch (mode) {
            case 0:
                activity.sendVerificationEmail(dialog, binding.email, binding.emailLayout, "reset", resetter);
                break;
            default:
                String email = binding.email.getText().toString().trim();
                String code = binding.code.getText().toString().trim();
                String newPassword = binding.password.getText().toString().trim();
                String confirmText = binding.confirm.getText().toString().trim();
                // Errors from a previous attempt are cleared first, so only the field that fails
                // this time shows an error.
                binding.emailLayout.setError(null);
                binding.codeLayout.setError(null);
                binding.passwordLayout.setError(null);
                binding.confirmLayout.setError(null);
                // Checks run in a fixed order and stop at the first failure: email, code, password
                // length, then confirmation. The failing field gets an error and focus, so an
                // invalid email reports only the email error even if other fields are also wrong.
                if (!EmailValidator.isEmail(email)) {
                    binding.emailLayout.setError("请输入有效邮箱");
                    binding.email.requestFocus();
                } else if (code == null || !EmailValidator.CODE_PATTERN.matcher(code).matches()) {
                    binding.codeLayout.setError("请输入 6 位邮箱验证码");
                    binding.code.requestFocus();
                } else if (!EmailValidator.isValidPassword(newPassword)) {
                    binding.passwordLayout.setError("新密码须为 6-64 位");
                    binding.password.requestFocus();
                } else if (!newPassword.equals(confirmText)) {
                    binding.confirmLayout.setError("两次输入密码不一致");
                    binding.confirm.requestFocus();
                } else {
                    AlertDialog dialog = this.dialog;
                    // The dialog is marked busy and the submit button disabled before the request,
                    // so it cannot be sent twice. The result goes to DispatchHolder mode 21.
                    LoginActivity.setDialogBusy(dialog, true);
                    binding.submit.setEnabled(false);
                    DispatchHandler.showProgress(activity);
                    DispatchHolder callback = new DispatchHolder(activity, dialog, binding, resetter, 21);
                    // When no operation is issued (null), no AuthRequest is executed.
                    VstcInfo operation = AuthSession.beginAccountOperation(callback, false);
                    // The request carries the email, code, new password, confirmation and
                    // operation id, with the callback and mode 0.
                    if (operation != null) App.execute(new AuthRequest(email, code, newPassword, confirmText, operation.id, callback, 0));
                }
                break;
        }
    }
}
