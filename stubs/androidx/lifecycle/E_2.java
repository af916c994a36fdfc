// Stand-in for androidx.lifecycle.ProcessLifecycleOwner (obfuscated name): i started and j resumed counts, k pause and l stop sent, n its registry.
package androidx.lifecycle;

public class E_2 implements LifecycleOwner {
    public int i;
    public int j;
    public boolean k = true;
    public boolean l = true;
    public final u_2 n = new u_2(this);
}
