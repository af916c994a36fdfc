// Stand-in for com.google.android.material.dialog.MaterialAlertDialogBuilder: builds androidx.appcompat.app.AlertDialog.
package widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertController.AlertParams;

public class DialogBuilder {
    public final AlertParams params = new AlertParams();
    private final Context context;
    private CharSequence title, positiveText, negativeText;
    private DialogInterface.OnClickListener positive, negative;
    private View view;

    /**
     * The context is used as is, while MaterialAlertDialogBuilder wraps it in a Material theme
     * overlay.
     */
    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positive = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        negativeText = context.getText(textId);
        negative = listener;
        return this;
    }

    public DialogBuilder setCancelButton(DialogInterface.OnClickListener listener) {
        return setNegativeButton(android.R.string.cancel, listener);
    }

    public AlertDialog create() {
        AlertDialog dialog = new AlertDialog(context);
        if (title != null) dialog.setTitle(title);
        if (view != null) dialog.setView(view);
        if (positiveText != null) dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positive);
        if (negativeText != null) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negative);
        // Unlike AlertDialog.Builder, a cancelable dialog is not set to cancel on outside touch
        // and no key listener is set.
        dialog.setCancelable(params.cancelable);
        dialog.setOnCancelListener(params.onCancelListener);
        dialog.setOnDismissListener(params.onDismissListener);
        return dialog;
    }

    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
