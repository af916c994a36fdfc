// Stand-in for androidx.viewbinding.ViewBindings (AAR-only): the view under the root with the given id.
package androidx.viewbinding;

import android.view.View;

public final class ViewBindings {
    public static <T extends View> T findChildViewById(View rootView, int id) {
        return rootView.findViewById(id);
    }
}
