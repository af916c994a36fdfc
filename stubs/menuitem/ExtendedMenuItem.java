// Stand-in for androidx.core SupportMenuItem: a MenuItem of a support menu.
package menuitem;

import android.view.MenuItem;

public interface ExtendedMenuItem extends MenuItem {
}
