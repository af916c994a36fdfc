// View binding of a list dialog layout whose root is the list itself.
package databinding;

import com.tornerix.android.tv.ui.custom.CustomRecyclerView;

public final class RecyclerBinding {
    public final CustomRecyclerView root;
    public final CustomRecyclerView recycler;
    public final int kind;

    public RecyclerBinding(CustomRecyclerView root, CustomRecyclerView recycler, int kind) {
        this.root = root;
        this.recycler = recycler;
        this.kind = kind;
    }
}
