// Stand-in for NotificationManagerCompat.SideChannelManager: no side-channel listener service is bound here, so tasks are dropped.
package compat;

import androidx.core.app.NotificationManagerCompat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class SideChannelManager {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public SideChannelManager(Context context) {
    }
}
