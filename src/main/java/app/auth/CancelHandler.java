/*
 * Reacts to a dialog being cancelled: kind 0 runs the Runnable held in target, and every other
 * kind finishes the activity of the ExitDialog held in target.
 */
package app.auth;

import android.content.DialogInterface;

import app.dialog.ExitDialog;

public final class CancelHandler implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public CancelHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                ((Runnable) this.target).run();
                return;
            default:
                ((ExitDialog) this.target).activity.finish();
                return;
        }
    }
}
