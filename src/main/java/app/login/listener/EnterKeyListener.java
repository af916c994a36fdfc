/*
 * Makes the keyboard's "done" action on a text field click a dialog's positive button, so
 * finishing the last field submits the form. All three modes behave the same way.
 */
package app.login.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public final class EnterKeyListener implements TextView.OnEditorActionListener {

    public final AlertDialog dialog;
    public final int mode;

    public EnterKeyListener(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        AlertDialog dialog = this.dialog;
        switch (mode) {
            case 0:
                if (actionId == EditorInfo.IME_ACTION_DONE) dialog.getButton(-1).performClick();
                break;
            case 1:
                if (actionId == EditorInfo.IME_ACTION_DONE) dialog.getButton(-1).performClick();
                break;
            default:
                if (actionId == EditorInfo.IME_ACTION_DONE) dialog.getButton(-1).performClick();
                break;
        }
        // Returns true for every action id, so the event is reported as handled even when it was
        // not the done action.
        return true;
    }
}
