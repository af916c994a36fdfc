package com.tornerix.android.tv.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import dialogs.PromptDialog;
import pending.PendingAction;
import widget.DialogBuilder;

// Prompt shown on the home tab once authorization passes; it carries the action to resume, which its button runs.
public class LoginPromptDialog extends PromptDialog {
    public PendingAction pendingAction;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new DialogBuilder(C()).setTitle("播放验证已通过").setPositiveButton("播放", (dialog, which) -> pendingAction.run()).setCancelButton(null).create();
    }
}
