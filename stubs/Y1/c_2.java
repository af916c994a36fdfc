// Stand-in for CustomActivityOnCrash.getAllErrorDetailsFromIntent: device data plus the stack trace carried by the intent.
package Y1;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class c_2 {
    public static String b(Context context, Intent intent) {
        String trace = intent.getStringExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE");
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid: " + Build.VERSION.RELEASE + "\n\n" + (trace == null ? "" : trace);
    }
}
