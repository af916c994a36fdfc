// Screen that receives the site picked in the site dialog.
package screens;

import com.tornerix.android.tv.bean.SiteItem;

public interface SiteListener {
    void onSite(SiteItem site);
}
