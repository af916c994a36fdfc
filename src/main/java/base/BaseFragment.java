package base;

import androidx.fragment.app.Fragment;

/** Base of the main screen's tab pages, which the tab switcher finds by tag. */
public abstract class BaseFragment extends Fragment {
}
