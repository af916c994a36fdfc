/*
 * Spaces grid items so that each gap between neighbouring columns, and between rows, is space dp,
 * converted to pixels for each item with the display density.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even gaps of space dp between the items of a list laid out in spanCount columns. */
public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int space;

    public SpaceDecoration(int spanCount, int space) {
        this.spanCount = spanCount;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        int px = Math.round(space * view.getResources().getDisplayMetrics().density);
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Example: 8 dp at density 2 is 16 px. With 3 columns the lefts are 0, 5, 10 and the
        // rights 11, 6, 0, so each inner gap is 16 px and the outer edges get none.
        outRect.left = column * px / spanCount;
        outRect.right = px - (column + 1) * px / spanCount;
        // The first row gets no top gap; each later row gets the full px above it.
        outRect.top = position < spanCount ? 0 : px;
    }
}
