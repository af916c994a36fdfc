/*
 * Handles the membership refresh that follows a payment. Before it reports anything, it checks
 * that the same session id, user id and token are still current. A profile that is both VIP and
 * allowed to play starts an asynchronous device sync, with this object passed along. Otherwise,
 * and on error, the wrapped listener gets a message: either the payment went through but the
 * membership is not yet visible, or the account session has switched.
 */
package app.auth;

import app.drm.UuidHolder;

public final class PaymentRefreshCallback implements VerifyListener {
    public final long sessionId;
    public final int userId;
    public final String token;
    public final VerifyListener callback;
    public final String message;

    public PaymentRefreshCallback(long sessionId, int userId, String token, VerifyListener callback, String message) {
        this.sessionId = sessionId;
        this.userId = userId;
        this.token = token;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void onError(String error) {
        callback.onError(AuthSession.isAccountCurrent(sessionId, userId, token)
                ? "支付已完成，会员状态刷新失败：" + error
                : "账号会话已切换");
    }

    @Override
    public final void onSuccess(Object data) {
        UserProfile session = (UserProfile) data;
        // Checked first, so a result for a replaced account is dropped even if it reports VIP.
        if (!AuthSession.isAccountCurrent(sessionId, userId, token)) {
            callback.onError("账号会话已切换");
        } else if (session.vip && session.canPlay) {
            UuidHolder ipSupplier = new UuidHolder(22, this, session, false);
            AuthSession.syncDeviceAsync(ipSupplier);
        } else {
            callback.onError("支付已完成，权益正在入账，请稍后刷新");
        }
    }
}
