// Stand-in for androidx.appcompat.view.menu.MenuBuilder.Callback (obfuscated name).
package m;

import android.view.MenuItem;

public interface k_2 {
    boolean f(menu.MenuBuilder menu, MenuItem item);

    void j(menu.MenuBuilder menu);
}
