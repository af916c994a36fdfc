// Stand-in for androidx.fragment.app.BackStackRecord: a fragment transaction, run by FragmentManager.execSingleAction.
package androidx.fragment.app;

import java.util.ArrayList;

public class BackStackRecord {
    public final FragmentManager mManager;
    public final ArrayList<FragmentTransaction.Op> ops = new ArrayList<>();
    public boolean mReorderingAllowed;
    public boolean mAddToBackStack;

    public BackStackRecord(FragmentManager manager) {
        this.mManager = manager;
    }

    public void addOp(FragmentTransaction.Op op) {
        ops.add(op);
    }

    /**
     * A null tag clears mTag here; the library keeps it and rejects a changed tag or container.
     */
    public void doAddOp(int containerViewId, Fragment fragment, String tag, int cmd) {
        fragment.mTag = tag;
        fragment.mContainerId = containerViewId;
        addOp(new FragmentTransaction.Op(cmd, fragment));
    }
}
