package com.tornerix.android.tv.ui.dialog;

import android.content.DialogInterface;
import android.view.WindowManager;

/** Shown redeem dialog (kind 0): keeps the card code off screenshots, marks the dialog live and focuses the input. */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final RedeemDialog owner;
    public final int kind;

    public DialogShowListener(RedeemDialog owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (owner.dialog.getWindow() != null) owner.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        owner.recording = true;
        owner.codeInput.requestFocus();
    }
}
