// Stand-in for androidx.viewpager2.adapter.FragmentStateAdapter (obfuscated name).
package androidx.viewpager2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class c_2 {
    // addViewToContainer: moves the page view into its holder container.
    public static void o(View view, FrameLayout container) {
        if (view.getParent() == container) return;
        if (container.getChildCount() > 0) container.removeAllViews();
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view);
    }
}
