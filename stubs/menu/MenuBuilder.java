// Stand-in for androidx.appcompat.view.menu.MenuBuilder: a support menu (a framework Menu).
package menu;

import android.view.Menu;

public abstract class MenuBuilder implements Menu {
}
