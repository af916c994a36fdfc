// Stand-in for material DropdownMenuEndIconDelegate: the arrow follows the dropdown popup.
package endicons;

import android.widget.AutoCompleteTextView;

public class DropdownIconHelper {
    public AutoCompleteTextView textView;
    public boolean expanded;
    public boolean iconExpanded;

    public void updateIcon(boolean expanded) {
        iconExpanded = expanded;
    }
}
