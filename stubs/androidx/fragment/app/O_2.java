// Stand-in for androidx.fragment.app.FragmentManagerViewModel (obfuscated name): d drops a retained fragment.
package androidx.fragment.app;

public interface O_2 {
    void d(Fragment fragment);
}
