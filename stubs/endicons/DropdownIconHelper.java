// Stand-in for material DropdownMenuEndIconDelegate: expanded follows the dropdown popup (no arrow is drawn here).
package endicons;

import android.widget.AutoCompleteTextView;

public class DropdownIconHelper {
    public AutoCompleteTextView textView;
    public boolean expanded;

    public void updateIcon(boolean expanded) {
    }
}
