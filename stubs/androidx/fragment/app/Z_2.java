// Stand-in for a SpecialEffectsController operation (obfuscated name); a() cancels it (nothing here waits on it).
package androidx.fragment.app;

public class Z_2 {
    public void a() {
    }
}
