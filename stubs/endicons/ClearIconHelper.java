// Stand-in for material ClearTextEndIconDelegate: shows or hides the clear-text icon.
package endicons;

public class ClearIconHelper {
    public boolean visible;

    public void animate(boolean show) {
        visible = show;
    }
}
