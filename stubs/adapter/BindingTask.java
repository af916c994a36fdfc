// Stand-in for FragmentStateAdapter's one-shot lifecycle callback that places a page fragment's view.
package adapter;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class BindingTask {
    public Fragment fragment;
    public FragmentStateAdapter adapter;
    public FrameLayout container;
}
