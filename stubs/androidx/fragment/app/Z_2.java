// Stand-in for a SpecialEffectsController operation (obfuscated name); a() cancels it.
package androidx.fragment.app;

public class Z_2 {
    public boolean cancelled;

    public void a() {
        cancelled = true;
    }
}
