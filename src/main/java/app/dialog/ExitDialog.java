package app.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.auth.CancelHandler;
import app.auth.ClickHandler;
import widget.DialogBuilder;

// Exit confirmation of an activity: confirming it, or cancelling it with back, finishes that activity; 取消 stays.
public final class ExitDialog {
    public final Activity activity;

    public ExitDialog(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog show() {
        DialogBuilder builder = new DialogBuilder(activity).setTitle("确定退出？").setPositiveButton("退出", new ClickHandler(this, 5)).setCancelButton(null);
        builder.params.onCancelListener = new CancelHandler(this, 1);
        return builder.show();
    }
}
