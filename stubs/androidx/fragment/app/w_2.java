// Stand-in for a FragmentManager-owned callback (obfuscated name); l is its FragmentManager.
package androidx.fragment.app;

public class w_2 {
    public FragmentManager l;
}
