// Stand-in for material ClearTextEndIconDelegate: animate(show) would fade the clear-text icon (no icon is drawn here).
package endicons;

public class ClearIconHelper {
    public void animate(boolean show) {
    }
}
