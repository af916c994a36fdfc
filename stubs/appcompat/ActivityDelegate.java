// Stand-in for androidx.appcompat.app.AppCompatDelegateImpl: the action-mode parts of an activity's delegate.
package appcompat;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.appcompat.view.ActionMode;
import app.shim.ViewAnimator;

public class ActivityDelegate {
    public ViewGroup subDecor;
    public Window window;
    public PopupWindow actionModePopup;
    public Runnable showActionModePopup;
    public View actionModeView;
    public ViewAnimator fadeAnim;
    public ActionMode actionMode;

    // Back handling would follow the action mode; the stand-in has no back callback to update.
    public void updateBackCallback() {
    }
}
