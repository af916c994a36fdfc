// Stand-in for appcompat MenuItemWrapperICS: a framework MenuItem over a support menu item.
package menu;

import android.content.Context;
import android.view.MenuItem;
import menuitem.ExtendedMenuItem;

public final class MenuItemWrapper implements MenuItem {
    private final MenuItem item;

    /**
     * The context is ignored here, while appcompat's wrapper keeps it for wrapping submenus and
     * action providers.
     */
    public MenuItemWrapper(Context context, ExtendedMenuItem item) {
        this.item = item;
    }

    @Override public boolean collapseActionView() { return item.collapseActionView(); }
    @Override public boolean expandActionView() { return item.expandActionView(); }
    @Override public android.view.ActionProvider getActionProvider() { return item.getActionProvider(); }
    @Override public android.view.View getActionView() { return item.getActionView(); }
    @Override public char getAlphabeticShortcut() { return item.getAlphabeticShortcut(); }
    @Override public int getGroupId() { return item.getGroupId(); }
    @Override public android.graphics.drawable.Drawable getIcon() { return item.getIcon(); }
    @Override public android.content.Intent getIntent() { return item.getIntent(); }
    @Override public int getItemId() { return item.getItemId(); }
    @Override public android.view.ContextMenu.ContextMenuInfo getMenuInfo() { return item.getMenuInfo(); }
    @Override public char getNumericShortcut() { return item.getNumericShortcut(); }
    @Override public int getOrder() { return item.getOrder(); }
    /**
     * The support submenu comes back unwrapped here, while appcompat wraps it in a framework
     * SubMenu.
     */
    @Override public android.view.SubMenu getSubMenu() { return item.getSubMenu(); }
    @Override public CharSequence getTitle() { return item.getTitle(); }
    @Override public CharSequence getTitleCondensed() { return item.getTitleCondensed(); }
    @Override public boolean hasSubMenu() { return item.hasSubMenu(); }
    @Override public boolean isActionViewExpanded() { return item.isActionViewExpanded(); }
    @Override public boolean isCheckable() { return item.isCheckable(); }
    @Override public boolean isChecked() { return item.isChecked(); }
    @Override public boolean isEnabled() { return item.isEnabled(); }
    @Override public boolean isVisible() { return item.isVisible(); }
    /**
     * Setters here return the inner item's result, so chaining leaves this wrapper, while
     * appcompat's setters return the wrapper.
     */
    @Override public android.view.MenuItem setActionProvider(android.view.ActionProvider p0) { return item.setActionProvider(p0); }
    @Override public android.view.MenuItem setActionView(int p0) { return item.setActionView(p0); }
    @Override public android.view.MenuItem setActionView(android.view.View p0) { return item.setActionView(p0); }
    @Override public android.view.MenuItem setAlphabeticShortcut(char p0) { return item.setAlphabeticShortcut(p0); }
    @Override public android.view.MenuItem setCheckable(boolean p0) { return item.setCheckable(p0); }
    @Override public android.view.MenuItem setChecked(boolean p0) { return item.setChecked(p0); }
    @Override public android.view.MenuItem setEnabled(boolean p0) { return item.setEnabled(p0); }
    @Override public android.view.MenuItem setIcon(int p0) { return item.setIcon(p0); }
    @Override public android.view.MenuItem setIcon(android.graphics.drawable.Drawable p0) { return item.setIcon(p0); }
    @Override public android.view.MenuItem setIntent(android.content.Intent p0) { return item.setIntent(p0); }
    @Override public android.view.MenuItem setNumericShortcut(char p0) { return item.setNumericShortcut(p0); }
    @Override public android.view.MenuItem setOnActionExpandListener(android.view.MenuItem.OnActionExpandListener p0) { return item.setOnActionExpandListener(p0); }
    /**
     * The click listener here receives the inner item, while appcompat wraps it so that it
     * receives this wrapper.
     */
    @Override public android.view.MenuItem setOnMenuItemClickListener(android.view.MenuItem.OnMenuItemClickListener p0) { return item.setOnMenuItemClickListener(p0); }
    @Override public android.view.MenuItem setShortcut(char p0, char p1) { return item.setShortcut(p0, p1); }
    @Override public void setShowAsAction(int p0) { item.setShowAsAction(p0); }
    @Override public android.view.MenuItem setShowAsActionFlags(int p0) { return item.setShowAsActionFlags(p0); }
    @Override public android.view.MenuItem setTitle(CharSequence p0) { return item.setTitle(p0); }
    @Override public android.view.MenuItem setTitle(int p0) { return item.setTitle(p0); }
    @Override public android.view.MenuItem setTitleCondensed(CharSequence p0) { return item.setTitleCondensed(p0); }
    @Override public android.view.MenuItem setVisible(boolean p0) { return item.setVisible(p0); }
}
