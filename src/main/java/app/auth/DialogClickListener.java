/*
 * Handles a click either by reopening the update download dialog or by applying a chosen media
 * track. Kinds 0 and 1 both dismiss the dialog held by the DownloadProgress in view and then call
 * AuthSession.showDownloadDialog. Any other kind uses the fields differently from their names:
 * view holds a TrackDialog, activity the Player, dialog the TrackGroup and data the chosen
 * VideoTracks entry.
 */
package app.auth;

import android.app.Activity;
import android.view.View;

import app.player.TrackDialog;
import app.player.VideoTracks;
import views.DownloadProgress;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.BasePlayer;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.exoplayer.ExoPlayerImpl;

import com.google.common.collect.ImmutableList;

public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Object view;
    public final Object activity;
    public final Object dialog;
    public final Object data;
    public DialogClickListener(Object view, Object activity, Object dialog, Object data, int kind) {
        this.kind = kind;
        this.view = view;
        this.activity = activity;
        this.dialog = dialog;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((AlertDialog) ((DownloadProgress) this.view).first).dismiss();
                AuthSession.showDownloadDialog((Activity) this.activity, (AlertDialog) this.dialog, (UpdateInfo) this.data);
                return;
            case 1:
                ((AlertDialog) ((DownloadProgress) this.view).first).dismiss();
                AuthSession.showDownloadDialog((Activity) this.activity, (AlertDialog) this.dialog, (UpdateInfo) this.data);
                return;
            default:
                TrackDialog trackDialog = (TrackDialog) this.view;
                BasePlayer controller = (BasePlayer) ((Player) this.activity);
                // Command 29 must be available before track selection can be changed.
                if (controller.isCommandAvailable(29)) {
                    // When the command is unavailable nothing changes and the track dialog stays
                    // open. The controller must also be an ExoPlayerImpl, since it is cast to that
                    // class here.
                    ExoPlayerImpl player = (ExoPlayerImpl) controller;
                    TrackSelectionParameters tracks = player.getTrackSelectionParameters();
                    TrackSelectionParameters.Builder builder = tracks.buildUpon();
                    VideoTracks selection = (VideoTracks) this.data;
                    // The override selects a single track, selection.trackIndex, within the given
                    // group, and replaces any earlier override for that track type in the current
                    // parameters.
                    ImmutableList<Integer> trackGroups = ImmutableList.of(selection.trackIndex);
                    TrackGroup format = (TrackGroup) this.dialog;
                    builder.setOverrideForType(new TrackSelectionOverride(format, trackGroups));
                    // The track type is re-enabled so the override takes effect even if that type
                    // had been disabled.
                    builder.setTrackTypeDisabled(selection.group.b.type, false);
                    player.setTrackSelectionParameters(builder.build());
                    // The dialog gets the chosen label and is closed only after the new parameters
                    // have been applied.
                    trackDialog.onTrackSelected(selection.label);
                    trackDialog.binding.dialog.dismiss();
                    return;
                }
                return;
        }
    }
}
