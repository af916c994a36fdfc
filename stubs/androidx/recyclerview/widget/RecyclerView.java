// Stand-in for androidx.recyclerview.widget.RecyclerView: a vertical list that adds its adapter's item views.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real widget, this is a vertical LinearLayout with no recycling or scrolling. Every
 * adapter change, notifyDataSetChanged call or added decoration re-creates and rebinds one view
 * for each item. Item animators and fixed-size hints are ignored. Decoration offsets add up in one
 * Rect and become margins only when an item's layout params support margins.
 */
public class RecyclerView extends LinearLayout {
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private Adapter adapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        if (adapter != null) adapter.attached = this;
        rebuild();
    }

    public void setItemAnimator(ItemAnimator animator) {
    }

    public void setHasFixedSize(boolean fixed) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        rebuild();
    }

    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        removeAllViews();
        if (adapter == null) return;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
            Rect offsets = new Rect();
            for (ItemDecoration decoration : decorations) decoration.getItemOffsets(offsets, holder.itemView, this);
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof MarginLayoutParams) ((MarginLayoutParams) params).setMargins(offsets.left, offsets.top, offsets.right, offsets.bottom);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView attached;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (attached != null) attached.rebuild();
        }
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        }
    }

    public static class ItemAnimator {
    }
}
