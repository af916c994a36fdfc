/*
 * Keeps the devices the cast dialogs have found, listed once per address. New devices come in
 * through addAll, which skips addresses already listed and then refreshes the whole list. Each
 * bound row passes its click and long click to the OnDeviceClickListener given at construction.
 * snapshot gives the listed addresses as a new list.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.bean.CastDevice;

import java.util.ArrayList;
import java.util.List;

/** The cast dialogs' device list: one focusable row per device, click and long click go to the listener. */
public final class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final OnDeviceClickListener listener;
    public final List<CastDevice> items = new ArrayList<>();

    public DeviceAdapter(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    /** The listed devices' addresses. */
    public ArrayList<String> snapshot() {
        // A new list each call, so callers can change it without touching the adapter.
        ArrayList<String> urls = new ArrayList<>();
        for (CastDevice item : items) urls.add(item.getAddress());
        return urls;
    }

    /** Adds the devices not listed yet (same address). */
    public void addAll(List<CastDevice> list) {
        // The address list is rebuilt for each incoming device, so repeats within one batch are
        // also caught: with A listed, adding A, B, B lists only one more device, B.
        for (CastDevice item : list) if (!snapshot().contains(item.getAddress())) items.add(item);
        // The list is refreshed even when nothing was added.
        refresh();
    }

    public int getCount() {
        return items.size();
    }

    public void refresh() {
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
        // The padding is in pixels, not dp.
        view.setPadding(24, 16, 24, 16);
        return new RecyclerView.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row shows the name above the address.
        CastDevice item = items.get(position);
        ((TextView) holder.itemView).setText(item.name + "\n" + item.getAddress());
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
        // The listener's return value decides whether the long press is consumed.
        holder.itemView.setOnLongClickListener(v -> listener.onLongClick(item));
    }
}
