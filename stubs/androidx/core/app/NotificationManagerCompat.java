// Stand-in for androidx.core.app.NotificationManagerCompat: the system manager plus the shared side channel.
package androidx.core.app;

import compat.SideChannelManager;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationManagerCompat {
    public static final Object sideChannelLock = new Object();
    public static SideChannelManager sideChannelManager;
    public final NotificationManager notificationManager;

    public NotificationManagerCompat(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
