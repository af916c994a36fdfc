// Stand-in for androidx.appcompat.view.menu.MenuBuilder.Callback (obfuscated name).
package m;

import android.view.MenuItem;

public interface k_2 {
    boolean f(m_2 menu, MenuItem item);

    void j(m_2 menu);
}
