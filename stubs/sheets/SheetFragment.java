// Stand-in for material BottomSheetDialogFragment: a dialog fragment shown at the bottom of the screen.
package sheets;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;

import androidx.fragment.app.DialogFragment;

public class SheetFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }
}
