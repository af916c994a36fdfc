package app.fragment;

import androidx.fragment.app.Fragment;

/** The subtitle settings page; a long press opens the system caption settings. */
public final class CaptionFragment extends Fragment {
}
