// Stand-in for androidx.core.view.WindowInsetsCompat over the framework WindowInsets.
package androidx.core.view;

import android.graphics.Insets;
import android.view.WindowInsets;

import geometry.EdgeInsets;

public final class WindowInsetsCompat {
    public final Impl impl;

    public WindowInsetsCompat(WindowInsets insets) {
        this.impl = new Impl(insets);
    }

    public int left() {
        return impl.insets.getSystemWindowInsetLeft();
    }

    public int top() {
        return impl.insets.getSystemWindowInsetTop();
    }

    public int right() {
        return impl.insets.getSystemWindowInsetRight();
    }

    public int bottom() {
        return impl.insets.getSystemWindowInsetBottom();
    }

    public WindowInsetsCompat replaceInsets(int left, int top, int right, int bottom) {
        return new WindowInsetsCompat(impl.insets.replaceSystemWindowInsets(left, top, right, bottom));
    }

    public static final class Impl {
        public final WindowInsets insets;

        Impl(WindowInsets insets) {
            this.insets = insets;
        }

        public boolean isConsumed() {
            return insets.isConsumed();
        }

        // The androidx type masks (status 1, navigation 2, caption 4, ... cutout 128) equal the framework's.
        public EdgeInsets getInsets(int typeMask) {
            // The framework getInsets(int) exists only from API 30, so this call needs API 30 or
            // later.
            Insets value = insets.getInsets(typeMask);
            return new EdgeInsets(value.left, value.top, value.right, value.bottom);
        }
    }
}
