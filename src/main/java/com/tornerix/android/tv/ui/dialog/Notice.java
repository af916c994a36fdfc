/*
 * Builds an alert dialog with the notice heading and one acknowledge button that only closes it;
 * no message text is set here.
 */
package com.tornerix.android.tv.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/** The server's notice, in a dialog. */
public final class Notice extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new widget.DialogBuilder(C()).setTitle("公告").setPositiveButton("知道了", null).create();
    }
}
