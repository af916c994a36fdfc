package app.login.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Every mode behaves the same: Done on the keyboard clicks the dialog's positive button.
 */
public final class EnterKeyListener implements TextView.OnEditorActionListener {

    public final g.h dialog;
    public final int mode;

    public EnterKeyListener(g.h dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        g.h dialog = this.dialog;
        switch (mode) {
            case 0:
                if (actionId == EditorInfo.IME_ACTION_DONE) dialog.h(-1).performClick();
                break;
            case 1:
                if (actionId == EditorInfo.IME_ACTION_DONE) dialog.h(-1).performClick();
                break;
            default:
                if (actionId == EditorInfo.IME_ACTION_DONE) dialog.h(-1).performClick();
                break;
        }
        // True is returned for every action, so even non-Done actions never get the default editor
        // handling.
        return true;
    }
}
