package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import base.BaseFragment;
import pending.PendingAction;

// Home tab of the main screen; pendingAction waits for its playback authorization.
public class FirstTabFragment extends BaseFragment {
    public PendingAction pendingAction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
