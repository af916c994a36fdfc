// Stand-in for FragmentStateAdapter's one-shot lifecycle callback that places a page fragment's view.
package adapter;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.c_2;

public class BindingTask {
    public Fragment fragment;
    public c_2 adapter;
    public FrameLayout container;
}
