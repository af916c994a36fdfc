package app.fragment;

import androidx.fragment.app.Fragment;

/** The menu page; a long press on it reloads the config (MenuTask 1). */
public final class MenuFragment extends Fragment {
}
