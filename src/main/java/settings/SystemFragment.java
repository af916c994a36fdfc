package settings;

import androidx.fragment.app.Fragment;

/** The system settings page; TaskRunnable 16 restarts the app from it. */
public final class SystemFragment extends Fragment {
}
