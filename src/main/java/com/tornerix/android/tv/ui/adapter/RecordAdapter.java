package com.tornerix.android.tv.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.auth.ClickHandler;
import app.login.listener.MenuLongClickListener;
import com.tornerix.android.tv.ui.custom.CustomRecyclerView;
import widget.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

/** History/favourite records of a screen (listener = that screen, told of a click); delete marks the rows as removable, toggled by a long press on the history (MenuLongClickListener 1) or favourites (2) list. */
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

    /** The history or favourites screen: a clear button, confirmed (ClickHandler 3 or 4), over the list. */
    public static View page(Activity screen, RecordAdapter adapter, int clear) {
        Button button = new Button(screen);
        button.setText("清空");
        button.setOnClickListener(v -> new DialogBuilder(screen).setTitle("清空全部记录？").setPositiveButton("确定", new ClickHandler(screen, clear)).setCancelButton(null).show());
        CustomRecyclerView list = new CustomRecyclerView(screen);
        list.setAdapter(adapter);
        LinearLayout page = new LinearLayout(screen);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(button);
        page.addView(list);
        return page;
    }

    /** In delete mode a clicked record goes from the list. */
    public void remove(Object item) {
        items.remove(item);
        notifyDataSetChanged();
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
        if (listener instanceof HistoryListener || listener instanceof KeepListener) {
            holder.itemView.setOnLongClickListener(new MenuLongClickListener(this, listener instanceof HistoryListener ? 1 : 2));
        }
    }
}
