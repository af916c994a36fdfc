// Stand-in for NotificationManagerCompat.NotifyTask: one notification for the side channel.
package compat;

import androidx.core.app.NotificationManagerCompat;

import android.app.Notification;

public final class NotifyTask {
    public NotifyTask(String packageName, Notification notification) {
    }
}
