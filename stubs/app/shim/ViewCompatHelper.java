// Stand-in for androidx.core.view.ViewCompat: insets requests and dispatch, animators and accessibility actions.
package app.shim;

import androidx.core.view.WindowInsetsCompat;

import android.util.SparseArray;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.WeakHashMap;

import accessibility.AccessibilityAction;
import pager.PageCommand;

public final class ViewCompatHelper {
    public static final WeakHashMap<View, ViewAnimator> animatorMap = new WeakHashMap<>();
    static final WeakHashMap<View, SparseArray<PageCommand>> actions = new WeakHashMap<>();

    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }

    public static WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return new WindowInsetsCompat(view.onApplyWindowInsets(insets.impl.insets));
    }

    public static WindowInsetsCompat dispatchApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return new WindowInsetsCompat(view.dispatchApplyWindowInsets(insets.impl.insets));
    }

    public static ViewAnimator animate(View view) {
        ViewAnimator animator = animatorMap.get(view);
        if (animator == null) {
            animator = new ViewAnimator(view);
            animatorMap.put(view, animator);
        }
        return animator;
    }

    /**
     * Unlike ViewCompat, no content-change notification follows the removal.
     */
    public static void removeAction(View view, int actionId) {
        SparseArray<PageCommand> list = actions.get(view);
        if (list != null) list.remove(actionId);
    }

    /**
     * Labels are null and performAccessibilityAction is not overridden, so the stored command
     * never runs, unlike in ViewCompat.
     */
    public static void replaceAction(View view, AccessibilityAction action, PageCommand command) {
        SparseArray<PageCommand> list = actions.get(view);
        if (list == null) {
            SparseArray<PageCommand> added = list = new SparseArray<>();
            actions.put(view, list);
            // The node of the view lists the actions currently registered for it.
            view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    for (int i = 0; i < added.size(); i++) {
                        info.addAction(new AccessibilityNodeInfo.AccessibilityAction(added.keyAt(i), null));
                    }
                }
            });
        }
        list.put(action.id, command);
    }

    /**
     * The event is sent from the view itself, where ViewCompat passes the change to the parent's
     * notifySubtreeAccessibilityStateChanged.
     */
    public static void notifyStateChanged(View view, int changeType) {
        AccessibilityManager manager = (AccessibilityManager) view.getContext().getSystemService("accessibility");
        if (manager == null || !manager.isEnabled() || !view.isAttachedToWindow()) return;
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        event.setContentChangeTypes(changeType);
        view.sendAccessibilityEventUnchecked(event);
    }
}
