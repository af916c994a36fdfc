package com.tornerix.android.tv.ui.dialog;

import android.app.Activity;

// A confirmation step whose outcome is shown over its owner activity.
public final class ConfirmDialog {
    public final Activity owner;

    public ConfirmDialog(Activity owner) {
        this.owner = owner;
    }
}
