// Stand-in for ViewPager2's accessibility adapter-data observer.
package pager;

import app.holder.DispatchHolder;

public final class PageDelegate {
    public final DispatchHolder provider;

    public PageDelegate(DispatchHolder provider, int kind) {
        this.provider = provider;
    }
}
