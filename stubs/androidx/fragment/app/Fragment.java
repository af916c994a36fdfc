// Stand-in for androidx.fragment.app.Fragment: a piece of screen added by a FragmentManager (keeps the code's member names).
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import compat.HostActivity;

import java.util.UUID;

public class Fragment implements LifecycleOwner {
    public String n = UUID.randomUUID().toString(); // who
    public boolean t; // added
    public boolean J; // retain instance
    public final FragmentManager C = new FragmentManager(null, this); // child fragment manager
    public FragmentManager mFragmentManager;
    public String mTag;
    public int mContainerId;
    public boolean mHidden;
    public View mView;
    private final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    public HostActivity x() { // getActivity
        return mFragmentManager == null ? null : mFragmentManager.mHost.j;
    }

    public Context C() { // getContext
        return x();
    }

    public FragmentManager A() { // getChildFragmentManager
        return C;
    }

    public FragmentManager getParentFragmentManager() {
        if (mFragmentManager == null) throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        return mFragmentManager;
    }

    public boolean M() { // isVisible
        return t && !mHidden && mView != null && mView.getWindowToken() != null && mView.getVisibility() == View.VISIBLE;
    }

    public View requireView() {
        if (mView == null) throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        return mView;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        // With no host this gives a NullPointerException, where the library throws
        // IllegalStateException.
        HostActivity activity = x();
        activity.resultFragment = this;
        activity.startActivityForResult(intent, requestCode);
    }

    public void startActivity(Intent intent) {
        // The same unattached case gives a NullPointerException here.
        x().startActivity(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }
}
