package app.drm;

import app.auth.AuthSession;
import app.auth.AuthSnapshot;
import app.auth.OrderInfo;
import app.auth.ServiceRegistry;
import app.auth.VerifyListener;

import com.tornerix.android.tv.App;

/**
 * Kind 7 sends an e-mail verification code in the background and reports on the main thread.
 * Kind 10 hands a queried order to the listener on the main thread while its account is current.
 */
public final class SendEmailTask implements Runnable {
    public final Object first;
    public final Object second;
    public final VerifyListener callback;
    public final int kind;

    public SendEmailTask(String email, String purpose, VerifyListener callback, int kind) {
        this.first = email;
        this.second = purpose;
        this.callback = callback;
        this.kind = kind;
    }

    public SendEmailTask(AuthSnapshot snapshot, VerifyListener callback, OrderInfo order, int kind) {
        this.first = snapshot;
        this.second = order;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 10) {
            if (AuthSession.isSnapshotCurrent((AuthSnapshot) first)) callback.onSuccess(second);
            else callback.onError("账号或设备绑定已切换");
            return;
        }
        try {
            ServiceRegistry.sendEmailCode((String) first, (String) second);
            App.post(() -> callback.onSuccess(null));
        } catch (Exception | LinkageError e) {
            String message = AuthSession.requestErrorMessage(e);
            App.post(() -> callback.onError(message));
        }
    }
}
