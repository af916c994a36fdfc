// Stand-in for androidx.appcompat.app.AlertController.AlertParams: the builder's pending dialog settings.
package app.alert;

import android.content.DialogInterface;

public class AlertParams {
    public boolean cancelable = true;
    public DialogInterface.OnCancelListener onCancelListener;
    public DialogInterface.OnDismissListener onDismissListener;
}
