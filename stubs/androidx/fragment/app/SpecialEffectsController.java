// Stand-in for androidx.fragment.app.SpecialEffectsController: its Operation, whose cancel() cancels it (nothing here waits on it).
package androidx.fragment.app;

public class SpecialEffectsController {
    public static class Operation {
        public void cancel() {
        }
    }
}
