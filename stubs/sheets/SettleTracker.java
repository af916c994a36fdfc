// Stand-in for material SideSheetBehavior's StateSettlingTracker: keeps settling a side sheet towards targetState.
package sheets;

public class SettleTracker {
    public boolean posted;
    public Object behavior;
    public int targetState;

    public void continueSettling(int targetState) {
        this.targetState = targetState;
    }
}
