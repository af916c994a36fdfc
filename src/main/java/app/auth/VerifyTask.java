/*
 * Runnable that either queries a membership order or only reports a message, depending on which
 * constructor built it. In query mode it fetches the order named by message and checks the
 * snapshot with requireSnapshot. It clears the pending order when that order is active, then posts
 * a follow-up task carrying the order. Any failure, including a linkage error, is passed to
 * verifyMembershipAsync together with a readable error text.
 */
package app.auth;

import app.drm.SendEmailTask;

import app.ui.DispatchHandler;

import com.tornerix.android.tv.App;

public final class VerifyTask implements Runnable {
    public final VerifyListener callback;
    public final AuthSnapshot account;
    public final String message;
    public final int mode;

    /** Queries the order for the given snapshot and reports the result to the handler. */
    public VerifyTask(AuthSnapshot account, String message, DispatchHandler ui) {
        this.mode = 0;
        this.account = account;
        this.message = message;
        this.callback = ui;
    }

    /** Reports the message, or a switched-account notice when the snapshot is no longer current. */
    public VerifyTask(VerifyListener callback, AuthSnapshot account, String message) {
        this.mode = 1;
        this.callback = callback;
        this.account = account;
        this.message = message;
    }

    @Override
    public void run() {
        if (mode == 1) {
            callback.onError(AuthSession.isSnapshotCurrent(account) ? message : "账号或设备绑定已切换");
            return;
        }
        try {
            OrderInfo order = ServiceRegistry.queryMembershipOrder(account, message);
            AuthSession.requireSnapshot(account);
            if (order.isActive()) {
                AuthSession.clearPendingOrderIfMatch(account, message);
            }
            App.post(new SendEmailTask(account, callback, order, 10));
        } catch (Exception | LinkageError ex) {
            AuthSession.verifyMembershipAsync(callback, account, AuthSession.requestErrorMessage(ex));
        }
    }
}
