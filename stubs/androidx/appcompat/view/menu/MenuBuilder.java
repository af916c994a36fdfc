// Stand-in for androidx.appcompat.view.menu.MenuBuilder: a support menu (a framework Menu), with its Callback.
package androidx.appcompat.view.menu;

import android.view.Menu;
import android.view.MenuItem;

public abstract class MenuBuilder implements Menu {
    // Told when an item of the menu is selected or the menu's mode changes.
    public interface Callback {
        boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

        void onMenuModeChange(MenuBuilder menu);
    }
}
