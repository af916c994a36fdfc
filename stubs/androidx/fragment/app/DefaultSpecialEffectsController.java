// Stand-in for androidx.fragment.app.DefaultSpecialEffectsController: its SpecialEffectsInfo, whose completeSpecialEffect() completes the effect.
package androidx.fragment.app;

public class DefaultSpecialEffectsController {
    public interface SpecialEffectsInfo {
        void completeSpecialEffect();
    }
}
