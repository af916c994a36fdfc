// Stand-in for androidx.core ViewPropertyAnimatorCompat: drives the view's ViewPropertyAnimator.
package app.shim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewAnimator {
    public final WeakReference<View> viewRef;

    public ViewAnimator(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    public void cancel() {
        View view = viewRef.get();
        if (view != null) view.animate().cancel();
    }

    public void alpha(float value) {
        View view = viewRef.get();
        if (view != null) view.animate().alpha(value);
    }

    public void setStartDelay(long delay) {
        View view = viewRef.get();
        if (view != null) view.animate().setStartDelay(delay);
    }

    public void setListener(ViewAnimatorListener listener) {
        View view = viewRef.get();
        if (view == null) return;
        // Only the end is forwarded; the library also passes start and cancel to its listener.
        view.animate().setListener(listener == null ? null : new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(view);
            }
        });
    }
}
