// Stand-in for androidx.appcompat.app.AlertController: its AlertParams, the builder's pending dialog settings.
package androidx.appcompat.app;

import android.content.DialogInterface;

public final class AlertController {
    public static class AlertParams {
        public boolean cancelable = true;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnDismissListener onDismissListener;
    }
}
