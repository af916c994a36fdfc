// Stand-in for androidx.fragment.app.FragmentActivity / AppCompatActivity: lifecycle events and a fragment manager.
package compat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentHostCallback;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Passes lifecycle events only to its LifecycleRegistry; unlike FragmentActivity, which also moves
 * its fragments through create, start, resume and back, this stub gives the fragments of its
 * manager no lifecycle dispatch.
 */
public class HostActivity extends Activity implements LifecycleOwner {
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    public Fragment resultFragment;
    private FragmentManager fragments;

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public FragmentManager getSupportManager() {
        if (fragments == null) fragments = new FragmentManager(new FragmentHostCallback(this), null);
        return fragments;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the fragment that started the request.
        Fragment fragment = resultFragment;
        resultFragment = null;
        // The result goes to the last resultFragment whatever the request code, unlike
        // FragmentActivity, which finds the fragment from the request.
        if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dialog fragments close with their activity, so no dialog window outlives it.
        if (fragments != null) for (Fragment fragment : fragments.c.getAddedFragments()) if (fragment instanceof DialogFragment) ((DialogFragment) fragment).u0();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }
}
