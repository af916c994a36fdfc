/*
 * Checks the payment dialog's pending order once and sends it on. An incomplete order reloads the
 * plans instead. Otherwise, when the dialog is still open and the poller grants a ticket, an order
 * with an empty logoutId is placed and one with a logoutId is verified. Both run on a background
 * thread, and the answer comes back to the dialog through DispatchHandler kind 21.
 */
package com.tornerix.android.tv.ui.dialog;

import app.auth.AccountSession;
import app.auth.AuthSession;
import app.auth.AuthSnapshot;
import app.auth.VerifyTask;
import app.ui.DispatchHandler;
import app.vstc.VstcInfo;

import com.tornerix.android.tv.App;

/** One poll of the payment dialog's pending order; the answer reaches DispatchHandler kind 21. */
public final class PaymentPollTask implements Runnable {
    public final PaymentDialog dialog;

    public PaymentPollTask(PaymentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // A dismissed dialog ends the poll before anything is read or sent.
        if (!dialog.isShowing()) return;
        AccountSession record = AuthSession.getPendingOrder();
        if (record.isIncomplete()) {
            dialog.loadPlans();
            return;
        }
        AuthSnapshot snapshot = dialog.snapshot();
        // Without a snapshot there is nothing to send, so the poll ends quietly.
        if (snapshot == null) return;
        // A request already in flight keeps its turn.
        VstcInfo ticket = dialog.poller.acquire();
        if (ticket == null) return;
        dialog.showError(null, true);
        DispatchHandler handler = new DispatchHandler(ticket, dialog, 21);
        if (record.logoutId.isEmpty()) App.execute(() -> PaymentDialog.placeOrder(snapshot, record, handler));
        else App.execute(new VerifyTask(snapshot, record.logoutId, handler));
    }
}
