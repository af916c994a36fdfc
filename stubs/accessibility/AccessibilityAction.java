// Stand-in for androidx AccessibilityNodeInfoCompat.AccessibilityActionCompat: an action id.
package accessibility;

public final class AccessibilityAction {
    public final int id;

    public AccessibilityAction(int id) {
        this.id = id;
    }
}
