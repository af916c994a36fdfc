// Stand-in for androidx.viewpager2.adapter.FragmentStateAdapter: addViewToContainer moves a page view into its holder container.
package androidx.viewpager2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FragmentStateAdapter {
    public static void addViewToContainer(View view, FrameLayout container) {
        if (view.getParent() == container) return;
        if (container.getChildCount() > 0) container.removeAllViews();
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view);
    }
}
