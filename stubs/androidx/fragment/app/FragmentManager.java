// Stand-in for androidx.fragment.app.FragmentManager: runs add/remove/hide/show on its host activity's views; ExecCommit is its commit runnable (mExecCommit).
package androidx.fragment.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.holder.DispatchHolder;
import app.ui.DispatchHandler;

public class FragmentManager {
    public final DispatchHolder c = new DispatchHolder(19);
    public final DispatchHandler mLifecycleCallbacksDispatcher = new DispatchHandler(this);
    public FragmentHostCallback mHost;
    public final Fragment mParent;
    public Fragment mPrimaryNav;

    public FragmentManager(FragmentHostCallback host, Fragment parent) {
        this.mHost = host;
        this.mParent = parent;
    }

    public Fragment findFragmentByTag(String tag) {
        // Returns the first added match; the library searches added fragments from the newest,
        // then active ones.
        for (Fragment fragment : c.getAddedFragments()) if (tag != null && tag.equals(fragment.mTag)) return fragment;
        return null;
    }

    public void execSingleAction(BackStackRecord record, boolean allowStateLoss) {
        for (FragmentTransaction.Op op : record.ops) {
            Fragment fragment = op.mFragment;
            switch (op.mCmd) {
                case FragmentTransaction.OP_ADD: add(fragment); break;
                case FragmentTransaction.OP_REMOVE: remove(fragment); break;
                case FragmentTransaction.OP_HIDE: fragment.mHidden = true; if (fragment.mView != null) fragment.mView.setVisibility(View.GONE); break;
                case FragmentTransaction.OP_SHOW: fragment.mHidden = false; if (fragment.mView != null) fragment.mView.setVisibility(View.VISIBLE); break;
                case FragmentTransaction.OP_SET_PRIMARY_NAV: mPrimaryNav = fragment; break;
            }
        }
    }

    public void execPendingActions() {
        // Transactions already run when committed, so nothing is pending.
    }

    /**
     * Adding the same fragment twice is not rejected here; the library throws
     * IllegalStateException.
     */
    private void add(Fragment fragment) {
        fragment.mFragmentManager = this;
        fragment.C.mHost = mHost;
        c.makeActive(new FragmentStateManager(fragment));
        c.addFragment(fragment);
        DispatchHandler callbacks = mLifecycleCallbacksDispatcher;
        callbacks.dispatchOnFragmentPreAttached(false);
        callbacks.dispatchOnFragmentAttached(false);
        callbacks.dispatchOnFragmentPreCreated(false);
        fragment.onCreate(null);
        callbacks.dispatchOnFragmentCreated(false);
        // A missing container view leaves the fragment's view unattached here; the library throws
        // IllegalArgumentException for an id with no view.
        ViewGroup container = fragment.mContainerId == 0 ? null : (ViewGroup) mHost.j.findViewById(fragment.mContainerId);
        View view = fragment.onCreateView(LayoutInflater.from(mHost.j), container, null);
        fragment.mView = view;
        if (view != null) {
            if (container != null) container.addView(view);
            if (fragment.mHidden) view.setVisibility(View.GONE);
            fragment.onViewCreated(view, null);
            callbacks.dispatchOnFragmentViewCreated(fragment, view, false);
        }
        callbacks.dispatchOnFragmentActivityCreated(false);
        fragment.onStart();
        callbacks.dispatchOnFragmentStarted(false);
        callbacks.dispatchOnFragmentResumed(false);
    }

    private void remove(Fragment fragment) {
        List<?> added = (List<?>) c.primary;
        synchronized (added) {
            added.remove(fragment);
        }
        fragment.t = false;
        c.makeInactive(new FragmentStateManager(fragment));
        if (mPrimaryNav == fragment) mPrimaryNav = null;
        DispatchHandler callbacks = mLifecycleCallbacksDispatcher;
        callbacks.dispatchOnFragmentPaused(false);
        callbacks.dispatchOnFragmentStopped(false);
        View view = fragment.mView;
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        fragment.mView = null;
        callbacks.dispatchOnFragmentViewDestroyed(false);
        callbacks.dispatchOnFragmentDestroyed(false);
        callbacks.dispatchOnFragmentDetached(false);
        fragment.mFragmentManager = null;
    }

    // The manager's commit runnable (mExecCommit): it runs the manager's pending actions.
    public static class ExecCommit {
        public FragmentManager fragmentManager;
    }
}
