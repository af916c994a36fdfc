package com.tornerix.android.tv.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The app's list view: a RecyclerView that can bring one item into view and focus. */
public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollToItem(int position) {
        View item = getChildAt(position);
        if (item == null) return;
        item.requestFocus();
    }
}
