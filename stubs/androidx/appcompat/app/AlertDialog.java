// Stand-in for androidx.appcompat.app.AlertDialog: a real android.app.AlertDialog built by widget.DialogBuilder.
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {
    public AlertDialog(Context context) {
        super(context);
    }
}
