/*
 * Once a dialog is shown, this replaces its positive button's click handler so that pressing the
 * button runs the form's submit logic instead of the dialog's default dismiss. Mode 0 wires the
 * password-reset submit. Any other mode wires the registration submit. Both get mode 1 and share
 * the dialog's binding and code holder.
 */
package app.login.listener;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.ui.activity.LoginActivity;

import databinding.ActivityBinding;
import app.drm.CodeDialogHolder;

public final class ButtonBindShowListener implements DialogInterface.OnShowListener {

    public final LoginActivity activity;
    public final CodeDialogHolder resetter;
    public final AlertDialog dialog;
    public final ViewBinding binding;
    public final int mode;

    public ButtonBindShowListener(LoginActivity activity, AlertDialog dialog, ViewBinding binding, CodeDialogHolder resetter, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
        this.binding = binding;
        this.resetter = resetter;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        LoginActivity activity = this.activity;
        AlertDialog dlg = this.dialog;
        ViewBinding binding = this.binding;
        switch (mode) {
            case 0:
                dlg.getButton(-1).setOnClickListener(new ResetSubmitListener(activity, dlg, (ActivityBinding) binding, resetter, 1));
                break;
            default:
                dlg.getButton(-1).setOnClickListener(new RegisterClickListener(activity, dlg, (ActivityBinding) binding, resetter, 1));
                break;
        }
    }
}
