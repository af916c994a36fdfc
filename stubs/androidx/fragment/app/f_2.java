// Stand-in for androidx.fragment.app.SpecialEffectsController effect (obfuscated name): d completes the effect.
package androidx.fragment.app;

public interface f_2 {
    void d();
}
