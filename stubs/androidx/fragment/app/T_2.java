// Stand-in for androidx.fragment.app.FragmentStateManager (obfuscated name): the active-state record of fragment c.
package androidx.fragment.app;

public class T_2 {
    public final Fragment c;

    public T_2(Fragment fragment) {
        this.c = fragment;
    }
}
