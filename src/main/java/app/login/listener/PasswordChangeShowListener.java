package app.login.listener;

import android.content.DialogInterface;

import com.tornerix.android.tv.ui.activity.LoginActivity;

import app.auth.ActionClickListener;

/**
 * After show, the positive button is routed to ActionClickListener mode 2, which replaces the
 * builder's null listener for the password change.
 */
public final class PasswordChangeShowListener implements DialogInterface.OnShowListener {

    public final LoginActivity activity;
    public final n.h1_2 binding;
    public final g.h dialog;

    public PasswordChangeShowListener(LoginActivity activity, g.h dialog, n.h1_2 binding) {
        this.activity = activity;
        this.dialog = dialog;
        this.binding = binding;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        LoginActivity activity = this.activity;
        g.h dlg = this.dialog;
        n.h1_2 binding = this.binding;
        dlg.h(-1).setOnClickListener(new ActionClickListener(activity, dlg, binding, 2));
    }
}
