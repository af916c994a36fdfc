package com.tornerix.android.tv.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

// Shows a task's result text in a plain dialog.
public abstract class ResultDialog {
    public static void show(Activity owner, String text) {
        if (owner.isFinishing()) return;
        new AlertDialog.Builder(owner).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }
}
