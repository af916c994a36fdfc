package com.tornerix.android.tv.ui.dialog;

import dialogs.PromptDialog;
import pending.PendingAction;

// Prompt shown on the home tab once authorization passes; it carries the action to resume.
public class LoginPromptDialog extends PromptDialog {
    public PendingAction pendingAction;
}
