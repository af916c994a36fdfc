// Stand-in for material ViewUtils.OnApplyWindowInsetsListener (insets plus the view's initial padding).
package material;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;
import util.RelativePadding;

public interface PaddingInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, RelativePadding initialPadding);
}
