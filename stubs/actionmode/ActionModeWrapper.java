// Stand-in for appcompat SupportActionModeWrapper: a framework ActionMode over a support ActionMode.
package actionmode;

import androidx.appcompat.view.ActionMode;

import android.content.Context;

public final class ActionModeWrapper extends android.view.ActionMode {
    public final ActionMode mode;

    /**
     * The context is ignored here, whereas appcompat's wrapper keeps it for wrapping the menu.
     */
    public ActionModeWrapper(Context context, ActionMode mode) {
        this.mode = mode;
    }

    @Override public void finish() { mode.finish(); }
    @Override public android.view.View getCustomView() { return mode.getCustomView(); }
    @Override public android.view.Menu getMenu() { return mode.getMenu(); }
    @Override public android.view.MenuInflater getMenuInflater() { return mode.getMenuInflater(); }
    @Override public CharSequence getSubtitle() { return mode.getSubtitle(); }
    @Override public CharSequence getTitle() { return mode.getTitle(); }
    @Override public void invalidate() { mode.invalidate(); }
    @Override public void setCustomView(android.view.View p0) { mode.setCustomView(p0); }
    @Override public void setSubtitle(int p0) { mode.setSubtitle(p0); }
    @Override public void setSubtitle(CharSequence p0) { mode.setSubtitle(p0); }
    @Override public void setTitle(CharSequence p0) { mode.setTitle(p0); }
    @Override public void setTitle(int p0) { mode.setTitle(p0); }
}
