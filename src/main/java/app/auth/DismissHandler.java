/*
 * Reacts to a dialog being dismissed. Kind 0 records a once-only Notice as read by passing its id,
 * or an empty string when null, to Prefs.put. Any other kind calls onDismissed on the
 * LoadingDialog in target.
 */
package app.auth;

import android.content.DialogInterface;

import com.tornerix.android.tv.ui.dialog.LoadingDialog;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                Notice notice = (Notice) this.target;
                if (notice.once) {
                    String noticeId = notice.noticeId;
                    com.github.catvod.utils.Prefs.put(noticeId == null ? "" : noticeId, "auth_notice_read_id");
                    return;
                }
                return;
            default:
                ((LoadingDialog) this.target).onDismissed();
                return;
        }
    }
}
