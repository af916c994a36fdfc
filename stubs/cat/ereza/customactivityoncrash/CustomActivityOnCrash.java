// Stand-in for cat.ereza.customactivityoncrash.CustomActivityOnCrash: getAllErrorDetailsFromIntent gives device data plus the stack trace carried by the intent.
package cat.ereza.customactivityoncrash;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class CustomActivityOnCrash {
    public static final String EXTRA_STACK_TRACE = "cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE";

    public static String getAllErrorDetailsFromIntent(Context context, Intent intent) {
        String trace = intent.getStringExtra(EXTRA_STACK_TRACE);
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid: " + Build.VERSION.RELEASE + "\n\n" + (trace == null ? "" : trace);
    }
}
