// Stand-in for material ViewUtils.OnApplyWindowInsetsListener (insets plus the view's initial padding).
package material;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;
import com.google.android.material.internal.ViewUtils.RelativePadding;

public interface PaddingInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, RelativePadding initialPadding);
}
