package com.tornerix.android.tv.ui.dialog;

import android.view.View;


import app.login.listener.DispatchRunnable;

import app.util.FileChooser;
import com.tornerix.android.tv.ui.activity.VideoActivity;

/** Track chooser buttons: kind 0 opens the subtitle style dialog for the player's subtitle view, 1 picks an external subtitle file. */
public final class TrackClickListener implements View.OnClickListener {
    public final TrackDialog dialog;
    public final int kind;

    public TrackClickListener(TrackDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            new DispatchRunnable(dialog.x(), ((VideoActivity) dialog.x()).binding.subtitle, 3).run();
            dialog.u0();
        } else {
            new FileChooser(dialog).show(new String[]{"text/*", "application/x-subrip", "application/ttml+xml"});
        }
    }
}
