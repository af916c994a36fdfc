// Stand-in for androidx.appcompat.view.ActionMode.Callback.
package actionmode;

import androidx.appcompat.view.ActionMode;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Top-level here, unlike appcompat's nested ActionMode.Callback.
 */
public interface ActionModeCallback {
    boolean onCreateActionMode(ActionMode mode, Menu menu);

    boolean onPrepareActionMode(ActionMode mode, Menu menu);

    boolean onActionItemClicked(ActionMode mode, MenuItem item);

    void onDestroyActionMode(ActionMode mode);
}
