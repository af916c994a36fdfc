/*
 * Receives the results of a card redemption request and of the membership refresh that follows it,
 * for a redeem dialog. On success, a kind-0 callback shows the success state and starts a login
 * check whose result arrives in a new kind-1 callback. On success, the kind-1 callback passes a
 * completed pending record back to AuthSession, closes the dialog and hands the refreshed profile
 * to the dialog's model. Both kinds handle errors the same way. Each branch returns without
 * touching the dialog's views once the dialog is no longer active.
 */
package com.tornerix.android.tv.ui.dialog;

import app.auth.AuthSession;
import app.auth.PaymentRefreshCallback;
import app.auth.AuthSnapshot;
import app.auth.RedeemResult;
import app.auth.UserProfile;
import app.auth.VerifyListener;
import app.redeem.PendingRedemption;
import app.ui.DispatchHandler;

/**
 * RedeemDialog 的异步回调类。用 kind 区分：0=兑换请求回调，其余=刷新权益回调。
 */
public final class RedeemCallback implements VerifyListener {
    public final int kind;
    public final RedeemDialog owner;

    public RedeemCallback(RedeemDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onError(String message) {
        switch (kind) {
            case 0: {
                    RedeemDialog dialog = owner;
                    // Loading is switched off and focus returns to the confirm view, so the same
                    // button can be pressed again after the toast.
                    if (!RedeemDialog.isActive(dialog)) return;
                    dialog.setLoading(false);
                    DispatchHandler.showToast(message);
                    dialog.confirmView.requestFocus();
                }
                return;
            default: {
                    RedeemDialog dialog = owner;
                    if (!RedeemDialog.isActive(dialog)) return;
                    dialog.setLoading(false);
                    DispatchHandler.showToast(message);
                    dialog.confirmView.requestFocus();
                }
                return;
        }
    }

    @Override
    public final void onSuccess(Object data) {
        switch (kind) {
            case 0: {
                    RedeemResult authResult = (RedeemResult) data;
                    final RedeemDialog dialog = owner;
                    if (!RedeemDialog.isActive(dialog)) return;
                    dialog.showSuccess();
                    RedeemCallback helper = new RedeemCallback(dialog, 1);
                    // The refresh starts only when the dialog is not busy; otherwise the success
                    // view stays shown and no login check is made here.
                    if (dialog.busy) return;
                    dialog.setLoading(true);
                    final RedeemCallback finalHelper = helper;
                    // Without a snapshot no login check is made, so no kind-1 callback will arrive
                    // from this path.
                    AuthSnapshot snapshot2 = AuthSession.snapshotOrNull(helper);
                    if (snapshot2 != null) {
                        AuthSession.checkLoginAsync(new PaymentRefreshCallback(snapshot2.sessionId, snapshot2.userId, snapshot2.authority, finalHelper, ""));
                    }
                }
                return;
            default: {
                    UserProfile result = (UserProfile) data;
                    // The entitlement is refreshed: this account's completed record is cleared, so another card can be redeemed.
                    PendingRedemption done = AuthSession.getPendingRedemption();
                    // This update runs before the active check, so it happens even after the
                    // dialog is gone; an incomplete record or a null snapshot skips it.
                    AuthSnapshot current = done.isCompleted() ? AuthSession.snapshotOrNull(this) : null;
                    if (current != null) AuthSession.updatePendingRedemption(current, done.toJson(), "");
                    RedeemDialog dialog = owner;
                    if (!RedeemDialog.isActive(dialog)) return;
                    dialog.dialog.dismiss();
                    DispatchHandler.showToast("充值卡兑换成功，会员权益已刷新");
                    dialog.model.onLoginResult(result);
                }
                return;
        }
    }
}
