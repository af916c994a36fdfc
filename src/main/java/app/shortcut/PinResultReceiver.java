/*
 * Forwards a received broadcast to the IntentSender it was built with.
 */
package app.shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

/** End of the legacy install-shortcut broadcast: fires the caller's result sender. */
public final class PinResultReceiver extends BroadcastReceiver {
    public final IntentSender sender;
    public final int kind;

    public PinResultReceiver(IntentSender sender, int kind) {
        this.sender = sender;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Sends with code 0 and no fill-in intent. A cancelled sender throws
            // SendIntentException, which is ignored so the broadcast still finishes.
            sender.sendIntent(context, 0, null, null, null);
        } catch (IntentSender.SendIntentException ignored) {
        }
    }
}
