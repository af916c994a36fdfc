package app.dialog;

import android.app.Activity;

// Exit confirmation of an activity: confirming or cancelling it finishes that activity.
public final class ExitDialog {
    public final Activity activity;

    public ExitDialog(Activity activity) {
        this.activity = activity;
    }
}
