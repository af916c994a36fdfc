/*
 * Handles a button click in one of three ways picked by kind. Kind 0 opens the update download
 * dialog. Kind 1 tries to install a downloaded APK and closes the progress dialog if that works.
 * Any other kind checks the change-password form and starts the request. Field names do not match
 * every kind: in kind 1 the dialog field holds the APK File and payload holds a DownloadProgress.
 * The password path creates one DispatchHandler and passes it both to
 * AuthSession.beginAccountOperation and to the queued AuthRequest.
 */
package app.auth;

import android.app.Activity;
import android.view.View;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.ui.activity.LoginActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;

import app.binding.PasswordBinding;
import app.login.listener.EmailValidator;
import app.ui.DispatchHandler;
import app.vstc.VstcInfo;

import androidx.appcompat.app.AlertDialog;

import views.DownloadProgress;

public final class ActionClickListener implements View.OnClickListener {
    public final Activity activity;
    public final Object dialog;
    public final int kind;
    public final Object payload;

    public ActionClickListener(Activity activity, Object dialog, Object payload, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        Object dialog = this.dialog;
        Object payload = this.payload;
        Activity activity = this.activity;
        switch (this.kind) {
            case 0:
                AuthSession.showDownloadDialog(activity, (AlertDialog) dialog, (UpdateInfo) payload);
                return;
            case 1:
                // The progress dialog is dismissed only when installApk returns true; when it
                // returns false the dialog is left open.
                if (AuthSession.installApk(activity, (File) dialog)) {
                    ((AlertDialog) ((DownloadProgress) payload).first).dismiss();
                    return;
                }
                return;
            default:
                LoginActivity loginActivity = (LoginActivity) activity;
                PasswordBinding binding = (PasswordBinding) payload;
                // All three values are trimmed, so input made only of spaces counts as empty in
                // the first check below.
                String currentPassword = binding.currentPassword.getText().toString().trim();
                TextInputEditText newPasswordInput = binding.newPassword;
                String newPassword = newPasswordInput.getText().toString().trim();
                TextInputEditText confirmPasswordInput = binding.confirmPassword;
                String confirmPassword = confirmPasswordInput.getText().toString().trim();
                TextInputLayout currentLayout = binding.currentPasswordLayout;
                // Errors from an earlier attempt are cleared first. After this click at most one
                // field shows an error, because the first failing check sets it, focuses that
                // field and returns.
                currentLayout.setError(null);
                TextInputLayout newLayout = binding.newPasswordLayout;
                newLayout.setError(null);
                TextInputLayout confirmLayout = binding.confirmPasswordLayout;
                confirmLayout.setError(null);
                if (currentPassword.isEmpty()) {
                    currentLayout.setError("请输入当前密码");
                    binding.currentPassword.requestFocus();
                    return;
                } else if (!EmailValidator.isValidPassword(newPassword)) {
                    newLayout.setError("新密码须为 6-64 位");
                    newPasswordInput.requestFocus();
                    return;
                } else if (currentPassword.equals(newPassword)) {
                    newLayout.setError("新密码不能与当前密码相同");
                    newPasswordInput.requestFocus();
                    return;
                } else if (!newPassword.equals(confirmPassword)) {
                    confirmLayout.setError("两次输入密码不一致");
                    confirmPasswordInput.requestFocus();
                    return;
                } else {
                    // The dialog is marked busy and progress is shown before the request is
                    // prepared. The same dialog is then handed to the DispatchHandler that goes
                    // with the request.
                    AlertDialog appDialog = (AlertDialog) dialog;
                    LoginActivity.setDialogBusy(appDialog, true);
                    DispatchHandler.showProgress(loginActivity);
                    DispatchHandler dispatchHandler = new DispatchHandler(17, loginActivity, appDialog, false);
                    VstcInfo vstcInfo = AuthSession.beginAccountOperation(dispatchHandler, true);
                    // If beginAccountOperation returns null, no request is queued.
                    if (vstcInfo == null) {
                        return;
                    }
                    // The request carries vstcInfo.value and vstcInfo.id along with all three
                    // trimmed passwords, and is handed to App.execute.
                    App.execute(new AuthRequest(vstcInfo.value, currentPassword, newPassword, confirmPassword, vstcInfo.id, dispatchHandler, 2));
                    return;
                }
        }
    }
}
