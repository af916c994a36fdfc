// Stand-in for AppCompatDelegateImpl's action-mode fade-out listener: hides the bar when the fade ends.
package appcompat;

import android.view.View;

import app.shim.ViewAnimatorListener;
import app.ui.DispatchHandler;

public final class AnimationEndListener implements ViewAnimatorListener {
    public final DispatchHandler callback;

    public AnimationEndListener(DispatchHandler callback, int kind) {
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(View view) {
        // Only hides the bar; AppCompat also kills the mode, dismisses its popup and reapplies
        // insets.
        ActivityDelegate delegate = (ActivityDelegate) callback.target;
        delegate.actionModeView.setVisibility(View.GONE);
        delegate.fadeAnim.setListener(null);
        delegate.fadeAnim = null;
    }
}
