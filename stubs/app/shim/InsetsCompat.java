// Stand-in for androidx.core ViewCompat.requestApplyInsets.
package app.shim;

import android.view.View;

public final class InsetsCompat {
    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
