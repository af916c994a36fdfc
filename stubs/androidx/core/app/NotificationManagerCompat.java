// Stand-in for androidx.core.app.NotificationManagerCompat: the system manager plus the shared side channel; its SideChannelManager binds no listener service here, so NotifyTasks (one notification each) are dropped.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class NotificationManagerCompat {
    public static final Object sideChannelLock = new Object();
    public static SideChannelManager sideChannelManager;
    public final NotificationManager notificationManager;

    public NotificationManagerCompat(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static final class NotifyTask {
        public NotifyTask(String packageName, Notification notification) {
        }
    }

    public static final class SideChannelManager {
        public final Handler handler = new Handler(Looper.getMainLooper());

        public SideChannelManager(Context context) {
        }
    }
}
