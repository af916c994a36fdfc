package settings;

import androidx.fragment.app.Fragment;

/** The settings page; a settings reset reports to it. */
public class SettingFragment extends Fragment {
}
