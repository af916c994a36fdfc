package dialogs;

import androidx.fragment.app.DialogFragment;

// Base of the app's prompt dialogs; only one is shown at a time.
public class PromptDialog extends DialogFragment {
}
