/*
 * When the change-password dialog is shown, this replaces its positive button's handler with
 * ActionClickListener mode 2, using the dialog's password binding. A click then runs that listener
 * instead of dismissing. The button exists only after showing, which is why the wiring happens in
 * onShow.
 */
package app.login.listener;

import android.content.DialogInterface;

import com.tornerix.android.tv.ui.activity.LoginActivity;

import androidx.appcompat.app.AlertDialog;

import app.auth.ActionClickListener;
import app.binding.PasswordBinding;

public final class PasswordChangeShowListener implements DialogInterface.OnShowListener {

    public final LoginActivity activity;
    public final PasswordBinding binding;
    public final AlertDialog dialog;

    public PasswordChangeShowListener(LoginActivity activity, AlertDialog dialog, PasswordBinding binding) {
        this.activity = activity;
        this.dialog = dialog;
        this.binding = binding;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        LoginActivity activity = this.activity;
        AlertDialog dlg = this.dialog;
        PasswordBinding binding = this.binding;
        dlg.getButton(-1).setOnClickListener(new ActionClickListener(activity, dlg, binding, 2));
    }
}
