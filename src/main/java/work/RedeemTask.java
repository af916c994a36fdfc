package work;

import com.tornerix.android.tv.App;

import app.auth.ApiException;
import app.auth.AuthSession;
import app.auth.AuthSnapshot;
import app.auth.ErrorCodes;
import app.auth.RedeemResult;
import app.auth.ServiceRegistry;
import app.auth.VerifyListener;
import app.redeem.PendingRedemption;

/** Background card redemption (kind 1): submits the code under the pending record's request id, marks the record completed (or drops it when the card is refused), reports on the main thread. */
public final class RedeemTask implements Runnable {
    public final AuthSnapshot snapshot;
    public final String code;
    public final PendingRedemption pending;
    public final VerifyListener callback;
    public final int kind;

    public RedeemTask(AuthSnapshot snapshot, String code, PendingRedemption pending, VerifyListener callback, int kind) {
        this.snapshot = snapshot;
        this.code = code;
        this.pending = pending;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            AuthSession.requireSnapshot(snapshot);
            RedeemResult result = ServiceRegistry.redeemCard(snapshot, code, pending.requestId);
            PendingRedemption done = new PendingRedemption(pending.userId, pending.authority, pending.digest, pending.codeHash, pending.requestId, "COMPLETED");
            AuthSession.updatePendingRedemption(snapshot, pending.toJson(), done.toJson());
            App.post(() -> callback.onSuccess(result));
        } catch (Exception e) {
            // A definitive refusal of the card (ErrorCodes) ends the record, so another code can be tried.
            if (e instanceof ApiException && ErrorCodes.isBlockedError(2, (ApiException) e)) AuthSession.clearPendingRedemption(snapshot.sessionId, snapshot.userId, snapshot.authority);
            App.post(() -> callback.onError(AuthSession.requestErrorMessage(e)));
        }
    }
}
