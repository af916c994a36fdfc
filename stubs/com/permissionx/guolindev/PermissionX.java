// Stand-in for PermissionX (AAR-only): init(activity).permissions(names).request(callback) answers with what is
// granted now and asks the system for the rest.
package com.permissionx.guolindev;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.permissionx.guolindev.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public final class PermissionX {

    public static PermissionRequest init(Activity activity) {
        return new PermissionRequest(activity);
    }

    /** A runtime-permission request: answers with what is granted now and asks the system for the rest. */
    public static final class PermissionRequest {
        private final Activity activity;
        private String[] names = new String[0];

        PermissionRequest(Activity activity) {
            this.activity = activity;
        }

        public PermissionRequest permissions(String... names) {
            this.names = names;
            return this;
        }

        public void request(RequestCallback callback) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String name : names) {
                boolean ok = Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
                (ok ? granted : denied).add(name);
            }
            if (!denied.isEmpty() && Build.VERSION.SDK_INT >= 23) activity.requestPermissions(denied.toArray(new String[0]), 0);
            callback.onResult(denied.isEmpty(), granted, denied);
        }
    }
}
