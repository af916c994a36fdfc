// Stand-in for androidx.core ViewPropertyAnimatorListener (end of an animation).
package app.shim;

import android.view.View;

public interface ViewAnimatorListener {
    void onAnimationEnd(View view);
}
