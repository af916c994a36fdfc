// Stand-in for androidx.lifecycle.ProcessLifecycleOwner: i started and j resumed counts, k pause and l stop sent, n its registry.
package androidx.lifecycle;

public class ProcessLifecycleOwner implements LifecycleOwner {
    public int i;
    public int j;
    public boolean k = true;
    public boolean l = true;
    public final LifecycleRegistry n = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return n;
    }
}
