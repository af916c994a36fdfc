// Stand-in for androidx.fragment.app.DialogFragment: a fragment shown in its own dialog (t0 = show, u0 = dismiss).
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;

import app.shim.Task;

public class DialogFragment extends Fragment {
    public boolean mShowsDialog = true;
    public Dialog mDialog;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(C());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mShowsDialog = mContainerId == 0;
        if (!mShowsDialog) return;
        mDialog = onCreateDialog(savedInstanceState);
        mDialog.setOnDismissListener(dialog -> u0());
    }

    @Override
    public void onStart() {
        if (mDialog == null) return;
        // The dialog takes the fragment's view as its content, as the view-lifecycle observer does.
        new Task((Object) this).onChanged(mView == null ? null : this);
        mDialog.show();
    }

    public void t0(FragmentManager manager, String tag) { // show
        BackStackRecord record = new BackStackRecord(manager);
        record.doAddOp(0, this, tag, FragmentTransaction.OP_ADD);
        manager.execSingleAction(record, false);
    }

    public void u0() { // dismiss
        if (!t) return;
        BackStackRecord record = new BackStackRecord(mFragmentManager);
        record.addOp(new FragmentTransaction.Op(FragmentTransaction.OP_REMOVE, this));
        record.mManager.execSingleAction(record, false);
        if (mDialog != null) mDialog.dismiss();
    }
}
