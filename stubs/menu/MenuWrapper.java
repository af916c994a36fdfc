// Stand-in for appcompat MenuWrapperICS: a framework Menu over a support menu (MenuBuilder).
package menu;

import androidx.appcompat.view.menu.MenuBuilder;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

public final class MenuWrapper implements Menu {
    private final Menu menu;

    /**
     * The context is ignored here, while appcompat's wrapper keeps it to wrap items and submenus.
     */
    public MenuWrapper(Context context, MenuBuilder menu) {
        this.menu = menu;
    }

    /**
     * Items and submenus from add, addSubMenu, findItem and getItem come back unwrapped here,
     * while appcompat returns wrappers for them.
     */
    @Override public MenuItem add(int p0, int p1, int p2, int p3) { return menu.add(p0, p1, p2, p3); }
    @Override public MenuItem add(int p0, int p1, int p2, CharSequence p3) { return menu.add(p0, p1, p2, p3); }
    @Override public MenuItem add(int p0) { return menu.add(p0); }
    @Override public MenuItem add(CharSequence p0) { return menu.add(p0); }
    @Override public int addIntentOptions(int p0, int p1, int p2, android.content.ComponentName p3, android.content.Intent[] p4, android.content.Intent p5, int p6, android.view.MenuItem[] p7) { return menu.addIntentOptions(p0, p1, p2, p3, p4, p5, p6, p7); }
    @Override public android.view.SubMenu addSubMenu(CharSequence p0) { return menu.addSubMenu(p0); }
    @Override public android.view.SubMenu addSubMenu(int p0, int p1, int p2, int p3) { return menu.addSubMenu(p0, p1, p2, p3); }
    @Override public android.view.SubMenu addSubMenu(int p0, int p1, int p2, CharSequence p3) { return menu.addSubMenu(p0, p1, p2, p3); }
    @Override public android.view.SubMenu addSubMenu(int p0) { return menu.addSubMenu(p0); }
    @Override public void clear() { menu.clear(); }
    @Override public void close() { menu.close(); }
    @Override public MenuItem findItem(int p0) { return menu.findItem(p0); }
    @Override public MenuItem getItem(int p0) { return menu.getItem(p0); }
    @Override public boolean hasVisibleItems() { return menu.hasVisibleItems(); }
    @Override public boolean isShortcutKey(int p0, android.view.KeyEvent p1) { return menu.isShortcutKey(p0, p1); }
    @Override public boolean performIdentifierAction(int p0, int p1) { return menu.performIdentifierAction(p0, p1); }
    @Override public boolean performShortcut(int p0, android.view.KeyEvent p1, int p2) { return menu.performShortcut(p0, p1, p2); }
    @Override public void removeGroup(int p0) { menu.removeGroup(p0); }
    @Override public void removeItem(int p0) { menu.removeItem(p0); }
    @Override public void setGroupCheckable(int p0, boolean p1, boolean p2) { menu.setGroupCheckable(p0, p1, p2); }
    @Override public void setGroupEnabled(int p0, boolean p1) { menu.setGroupEnabled(p0, p1); }
    @Override public void setGroupVisible(int p0, boolean p1) { menu.setGroupVisible(p0, p1); }
    @Override public void setQwertyMode(boolean p0) { menu.setQwertyMode(p0); }
    @Override public int size() { return menu.size(); }
}
