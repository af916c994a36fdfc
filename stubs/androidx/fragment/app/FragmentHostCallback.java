// Stand-in for androidx.fragment.app.FragmentHostCallback: the activity hosting a fragment manager (j).
package androidx.fragment.app;

import compat.HostActivity;

public class FragmentHostCallback {
    public final HostActivity j;

    public FragmentHostCallback(HostActivity activity) {
        this.j = activity;
    }
}
