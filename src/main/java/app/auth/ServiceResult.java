package app.auth;

import android.app.Activity;

// Kind 5 ServiceRegistry HTTP result (k payload, l base URL, j authenticated); kind 6 /status listener of requireMembership; (int, byte) a pool.
public class ServiceResult implements VerifyListener {
    public final int kind;
    public final Object k;
    public final Object l;
    public final boolean j;

    public ServiceResult(int kind, Object k, Object l, boolean j) {
        this.kind = kind;
        this.k = k;
        this.l = l;
        this.j = j;
    }

    public ServiceResult(int kind, byte unused) {
        this(kind, null, null, false);
    }

    public void a() {
    }

    @Override
    public void onSuccess(Object result) {
        UserProfile user = (UserProfile) result;
        if (user.vip && user.canPlay) AuthSession.requireMembership((Activity) k, user, j, (AuthListener) l);
        else ((AuthListener) l).onError(new AuthError(4, "需要开通会员后播放", 0));
    }

    @Override
    public void onError(String message) {
        ((AuthListener) l).onError(new AuthError(9, message, 0));
    }
}
