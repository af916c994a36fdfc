// Stand-in for androidx.core.view.OnApplyWindowInsetsListener.
package androidx.core.view;

import androidx.core.view.WindowInsetsCompat;

import android.view.View;

public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
