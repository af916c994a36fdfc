/*
 * Inflates activity_main with no parent and looks up the container and navigation views once, in
 * the constructor, so callers read them as final fields. getRoot returns that inflated root for
 * the caller to attach, for example with setContentView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tornerix.android.tv.R;

/** View binding of activity_main: the tab container and the bottom navigation. */
public final class ActivityMainBinding implements ViewBinding {
    public final View root;
    public final FrameLayout container;
    public final BottomNavigationView navigation;

    private ActivityMainBinding(View root) {
        this.root = root;
        this.container = root.findViewById(R.id.container);
        this.navigation = root.findViewById(R.id.navigation);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With a null parent, the attributes on the layout's root element are not applied as
        // layout params until the caller adds the view somewhere.
        return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
