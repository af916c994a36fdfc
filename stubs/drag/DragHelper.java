// Stand-in for androidx ViewDragHelper: whether a released view is still settling.
package drag;

public class DragHelper {
    public boolean settling;

    public boolean isSettling() {
        return settling;
    }
}
