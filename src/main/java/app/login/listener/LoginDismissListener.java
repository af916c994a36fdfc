/*
 * Cleans up after a dialog closes. Modes 0 and 1 reset the verification-code holder and release
 * the email autocomplete helper of the reset or register dialog. The default mode clears a redeem
 * dialog's input and recording flag and lifts the secure-window flag if it was cancelled. It also
 * removes the dialog's lifecycle observer from the host activity.
 */
package app.login.listener;

import android.content.DialogInterface;
import android.view.WindowManager;

import com.tornerix.android.tv.ui.dialog.RedeemDialog;

import app.drm.CodeDialogHolder;
import compat.HostActivity;

/**
 * The types depend on the mode. Modes 0 and 1 expect a CodeDialogHolder and an AutoCompleteHelper. Any
 * other mode expects a RedeemDialog plus its owner as secondary.
 */
public final class LoginDismissListener implements DialogInterface.OnDismissListener {

    public final Object primary;
    public final Object secondary;
    public final int mode;

    public LoginDismissListener(Object primary, Object secondary, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Object primary = this.primary;
        Object secondary = this.secondary;
        // The casts run only at dismiss time, so objects of the wrong type for the mode fail with
        // ClassCastException then, not at construction.
        switch (mode) {
            case 0:
                ((CodeDialogHolder) primary).reset();
                ((AutoCompleteHelper) secondary).release();
                break;
            case 1:
                ((CodeDialogHolder) primary).reset();
                ((AutoCompleteHelper) secondary).release();
                break;
            default:
                RedeemDialog redeemDialog = (RedeemDialog) primary;
                redeemDialog.recording = false;
                redeemDialog.codeInput.setText("");
                // FLAG_SECURE is cleared only when cancelled is set and the window exists.
                // Afterwards cancelled is reset, so the next showing starts from false.
                if (redeemDialog.cancelled && redeemDialog.dialog.getWindow() != null) {
                    redeemDialog.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
                redeemDialog.cancelled = false;
                ((HostActivity) secondary).lifecycleRegistry.removeObserver(redeemDialog.lifecycleObserver);
                break;
        }
    }
}
