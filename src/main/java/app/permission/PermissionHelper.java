package app.permission;

import android.content.Context;
import android.os.Process;

/** ContextCompat.checkSelfPermission: 0 when this process holds the permission. */
public final class PermissionHelper {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
