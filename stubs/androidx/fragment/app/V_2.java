// Stand-in for androidx.fragment.app.FragmentTransaction.Op (obfuscated name): one command on one fragment.
package androidx.fragment.app;

public class V_2 {
    public final int cmd;
    public final Fragment fragment;

    public V_2(int cmd, Fragment fragment) {
        this.cmd = cmd;
        this.fragment = fragment;
    }
}
