// Fragment that opens the options list dialog.
package fragments;

import androidx.fragment.app.Fragment;

public class OptionsFragment extends Fragment {
}
