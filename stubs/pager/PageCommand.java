// Stand-in for ViewPager2's accessibility page command (kind 0 next page, 1 previous page).
package pager;

import app.holder.DispatchHolder;

public final class PageCommand {
    public PageCommand(DispatchHolder provider, int kind) {
    }
}
