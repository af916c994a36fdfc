// Stand-in for androidx.core SoftwareKeyboardControllerCompat: its Impl30 (API 30+ keyboard control of a view).
package androidx.core.view;

import android.view.View;

public final class SoftwareKeyboardControllerCompat {
    public static final class Impl30 {
        public View view;

        public Impl30(View view) {
            this.view = view;
        }
    }
}
