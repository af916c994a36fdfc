// Stand-in for ViewPager2's accessibility adapter-data observer.
package pager;

import app.holder.DispatchHolder;

public final class PageDelegate {
    public PageDelegate(DispatchHolder provider, int kind) {
    }
}
