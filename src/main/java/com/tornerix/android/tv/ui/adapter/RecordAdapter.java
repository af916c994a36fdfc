package com.tornerix.android.tv.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** History/favourite records of a screen (listener = that screen, told of a click); delete marks the rows as removable. */
public final class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Object listener;
    public final List<Object> items = new ArrayList<>();
    public boolean delete;

    /** The screen that opens a clicked record. */
    public interface Listener {
        void onItemClick(Object item);
    }

    public RecordAdapter(Object listener) {
        this.listener = listener;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setFocusable(true);
        return new RecyclerView.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        ((TextView) holder.itemView).setText((delete ? "✕ " : "") + item);
        holder.itemView.setOnClickListener(v -> ((Listener) listener).onItemClick(item));
    }
}
