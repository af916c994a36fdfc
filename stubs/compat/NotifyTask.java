// Stand-in for NotificationManagerCompat.NotifyTask: one notification for the side channel.
package compat;

import android.app.Notification;

public final class NotifyTask {
    public final String packageName;
    public final Notification notification;

    public NotifyTask(String packageName, Notification notification) {
        this.packageName = packageName;
        this.notification = notification;
    }
}
