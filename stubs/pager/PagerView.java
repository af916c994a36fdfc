// Stand-in for androidx.viewpager2.widget.ViewPager2 as a plain view group of pages.
package pager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PagerView extends FrameLayout {
    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
