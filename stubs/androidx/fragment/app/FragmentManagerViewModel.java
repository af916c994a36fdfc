// Stand-in for androidx.fragment.app.FragmentManagerViewModel: removeRetainedFragment drops a retained fragment.
package androidx.fragment.app;

public interface FragmentManagerViewModel {
    void removeRetainedFragment(Fragment fragment);
}
