/*
 * Backs the track chooser list. TrackDialog fills items, and each row shows a track's name with
 * its checked state. Binding a row looks up the track's group in the ExoPlayer's current Tracks
 * and attaches a DialogClickListener that applies that track. Because of that lookup, items must
 * be built from the same Tracks the player holds when rows are bound.
 */
package com.tornerix.android.tv.ui.adapter;

import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornerix.android.tv.bean.Track;
import com.tornerix.android.tv.ui.dialog.TrackDialog;

import app.auth.DialogClickListener;
import app.player.VideoTracks;
import androidx.media3.common.Tracks.Group;

import java.util.ArrayList;

/** The track chooser's rows: each track's name, checked when selected; a click applies the track (DialogClickListener). */
public final class TrackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final TrackDialog dialog;
    public final ArrayList<Track> items = new ArrayList<>();

    public TrackAdapter(TrackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CheckedTextView view = new CheckedTextView(parent.getContext());
        view.setFocusable(true);
        return new RecyclerView.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Track item = items.get(position);
        ((CheckedTextView) holder.itemView).setText(item.name);
        ((CheckedTextView) holder.itemView).setChecked(item.isSelected());
        // item.group is an index into the player's track groups as they stand at bind time, so it
        // only points at the right group while items matches the player's current Tracks.
        Group group = (Group) dialog.viewModel.exoPlayer.getTracks().groups.get(item.group);
        // Wraps the group's TrackGroup together with this row's track index and name; this is the
        // selection the click listener applies.
        VideoTracks selection = new VideoTracks(new VideoTracks.Group(group.trackGroup), item.track, item.name);
        // The listener gets a TrackDialog wrapper of the dialog's mDialog, the player, the
        // TrackGroup, the selection and kind 2.
        holder.itemView.setOnClickListener(new DialogClickListener(new app.player.TrackDialog(dialog.mDialog), dialog.viewModel.exoPlayer, group.trackGroup, selection, 2));
    }
}
