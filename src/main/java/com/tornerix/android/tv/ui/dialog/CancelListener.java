package com.tornerix.android.tv.ui.dialog;

import compat.HostActivity;

/** Holds the activity on which TaskRunnable 1 shows the notice. */
public final class CancelListener {
    public final HostActivity activity;

    public CancelListener(HostActivity activity) {
        this.activity = activity;
    }
}
