/*
 * Handles the redeem dialog's confirm and close buttons. Once redeemed is set, confirm only
 * re-runs the membership refresh. Otherwise confirm validates the typed card code and checks it
 * against the stored pending-redemption record for the current account. It then saves a pending
 * record under a lock, and only after that starts a background task whose results reach a kind-0
 * RedeemCallback.
 */
package com.tornerix.android.tv.ui.dialog;

import android.view.View;

import app.auth.AuthSession;
import app.auth.PaymentRefreshCallback;
import app.auth.AuthSnapshot;
import com.github.catvod.utils.Prefs;
import com.tornerix.android.tv.App;
import app.redeem.PendingRedemption;
import app.ui.DispatchHandler;
import work.RedeemTask;

import java.util.Locale;
import java.util.UUID;

/**
 * RedeemDialog 的点击事件处理类。用 kind 区分：0=兑换按钮，其余=关闭弹窗。
 */
public final class RedeemClickListener implements View.OnClickListener {
    public final int kind;
    public final RedeemDialog owner;

    public RedeemClickListener(RedeemDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                final RedeemDialog dialog = owner;
                // Once redeemed is set, the button never resubmits a card; it only starts a
                // refresh whose result goes to a kind-1 callback, and it does nothing while busy.
                if (dialog.redeemed) {
                    if (dialog.busy) {
                        return;
                    }
                    dialog.setLoading(true);
                    RedeemCallback helper = new RedeemCallback(dialog, 1);
                    AuthSnapshot snapshot = AuthSession.snapshotOrNull(helper);
                    if (snapshot != null) {
                        AuthSession.checkLoginAsync(new PaymentRefreshCallback(snapshot.sessionId, snapshot.userId, snapshot.authority, helper, ""));
                    }
                    return;
                }
                if (dialog.busy) {
                    return;
                }
                String code = dialog.codeInput.getText().toString();
                if (code.trim().isEmpty()) {
                    DispatchHandler.showToast("请输入充值卡码");
                    dialog.codeInput.requestFocus();
                    return;
                }
                dialog.setLoading(true);
                final RedeemCallback helper = new RedeemCallback(dialog, 0);
                final AuthSnapshot snapshot = AuthSession.snapshotOrNull(helper);
                if (snapshot == null) {
                    return;
                }
                String normalized = AuthSession.normalizeCode(code);
                String clean = AuthSession.normalizeCode(normalized);
                // A valid code is exactly 26 characters from a 32-symbol alphabet of capitals and
                // digits without I, O, 0 and 1. For example, a 25-character code fails, and so
                // does one containing O, reporting the error through the callback.
                boolean valid = clean.length() == 26;
                for (int i = 0; valid && i < clean.length(); i++) {
                    valid = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".indexOf(clean.charAt(i)) >= 0;
                }
                if (!valid) {
                    helper.onError("请输入有效充值卡码");
                    return;
                }
                String stored = app.auth.AccountStore.pendingRedemption();
                PendingRedemption pending = PendingRedemption.parse(stored);
                // A completed record for this account stops a second submission and asks the user
                // to retry only the refresh.
                if (pending.matches(snapshot.userId, snapshot.authority, snapshot.digest) && pending.isCompleted()) {
                    helper.onError("充值已成功，请只重试刷新权益");
                    return;
                }
                // Completed records already returned above, so this rejects an unfinished record
                // for this account whose code hash differs from the typed code's, until the
                // original code is entered.
                if (pending.matches(snapshot.userId, snapshot.authority, snapshot.digest) && (pending.isCompleted() || !pending.matches(snapshot.userId, snapshot.authority, snapshot.digest) || !((String) pending.codeHash).equals(PendingRedemption.hash(normalized)))) {
                    helper.onError("上一次兑换结果未确认，请重新输入原卡码查询结果");
                    return;
                }
                // A record for this account and this exact code is kept as is, random id included;
                // anything else gets a new PENDING record with a 32-character lowercase hex id
                // from a UUID.
                if (pending.isCompleted() || !pending.matches(snapshot.userId, snapshot.authority, snapshot.digest) || !((String) pending.codeHash).equals(PendingRedemption.hash(normalized))) {
                    pending = new PendingRedemption(snapshot.userId, snapshot.authority, snapshot.digest, PendingRedemption.hash(normalized), UUID.randomUUID().toString().replace("-", "").toLowerCase(Locale.US), "PENDING");
                }
                String json = pending.toJson();
                AuthSnapshot saved = null;
                // 提交前先保存兑换恢复状态，保存失败则不提交
                synchronized (AuthSession.lock) {
                    // The record is written only if the stored value still equals what was read
                    // before the lock, and the new record belongs to the account in this fresh
                    // snapshot; a failed commit also leaves saved null.
                    AuthSnapshot current = AuthSession.buildSnapshot();
                    if (stored == null) {
                        stored = "";
                    }
                    if (json == null) {
                        json = "";
                    }
                    if (app.auth.AccountStore.pendingRedemption().equals(stored)) {
                        PendingRedemption sessionPending = PendingRedemption.parse(json);
                        if (json.isEmpty() || sessionPending.matches(current.userId, current.authority, current.digest)) {
                            saved = Prefs.commitString("auth_pending_membership_redemption", json) ? current : null;
                        }
                    }
                }
                if (saved == null) {
                    helper.onError("无法保存兑换恢复状态，未提交充值卡");
                    return;
                }
                // The task gets the snapshot built inside the lock at save time, not the one read
                // before validation.
                App.execute(new RedeemTask(saved, normalized, pending, helper, 1));
                return;
            }
            default: {
                owner.dialog.dismiss();
                return;
            }
        }
    }
}
