package settings;

import androidx.fragment.app.Fragment;

/** The downloads settings page; TaskRunnable 14 prepares the downloader for it. */
public final class DownloadFragment extends Fragment {
}
