// Stand-in for androidx.fragment.app.FragmentStateManager: the active-state record of fragment c.
package androidx.fragment.app;

public class FragmentStateManager {
    public final Fragment c;

    public FragmentStateManager(Fragment fragment) {
        this.c = fragment;
    }
}
