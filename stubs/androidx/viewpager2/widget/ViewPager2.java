// Stand-in for androidx.viewpager2.widget.ViewPager2: a pager over an adapter's items (current item, orientation, user input).
package androidx.viewpager2.widget;

import android.content.Context;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPager2 extends FrameLayout {
    private RecyclerView.Adapter<?> adapter;
    private int currentItem;
    private int orientation;
    private boolean userInputEnabled = true;

    public ViewPager2(Context context) {
        super(context);
    }

    /**
     * Nothing here assigns the adapter, so this gives null; the library has setAdapter.
     */
    public RecyclerView.Adapter<?> getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isUserInputEnabled() {
        return userInputEnabled;
    }
}
