package app.player;

import android.app.Dialog;

import app.ui.DispatchHandler;

// The player's track chooser: tells the user which track was applied; binding.dialog is its dialog.
public final class TrackDialog {
    public final Binding binding;

    public TrackDialog(Dialog dialog) {
        this.binding = new Binding(dialog);
    }

    public void onTrackSelected(String label) {
        DispatchHandler.showToast(label);
    }

    public static final class Binding {
        public final Dialog dialog;

        public Binding(Dialog dialog) {
            this.dialog = dialog;
        }
    }
}
