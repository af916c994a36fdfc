package app.login.listener;

import android.content.DialogInterface;

import com.tornerix.android.tv.ui.activity.LoginActivity;

import databinding.ActivityBinding;
import app.drm.CodeDialogHolder;

/**
 * Runs on show, so the positive button gets a submit listener in mode 1. Mode 0 binds reset; every
 * other mode binds register.
 */
public final class ButtonBindShowListener implements DialogInterface.OnShowListener {

    public final LoginActivity activity;
    public final CodeDialogHolder resetter;
    public final g.h dialog;
    /**
     * The field is declared loosely but cast to ActivityBinding, so any other binding throws
     * ClassCastException on show.
     */
    public final U1.a_2 binding;
    public final int mode;

    public ButtonBindShowListener(LoginActivity activity, g.h dialog, U1.a_2 binding, CodeDialogHolder resetter, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
        this.binding = binding;
        this.resetter = resetter;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        LoginActivity activity = this.activity;
        g.h dlg = this.dialog;
        U1.a_2 binding = this.binding;
        switch (mode) {
            case 0:
                dlg.h(-1).setOnClickListener(new ResetSubmitListener(activity, dlg, (ActivityBinding) binding, resetter, 1));
                break;
            default:
                dlg.h(-1).setOnClickListener(new RegisterSubmitListener(activity, dlg, (ActivityBinding) binding, resetter, 1));
                break;
        }
    }
}
