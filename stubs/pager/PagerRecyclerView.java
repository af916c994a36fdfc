// Stand-in for ViewPager2's inner RecyclerView.
package pager;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;

/**
 * This is a plain RecyclerView, while ViewPager2's ignores touch while user input is disabled.
 */
public final class PagerRecyclerView extends RecyclerView {
    public PagerRecyclerView(Context context) {
        super(context);
    }
}
