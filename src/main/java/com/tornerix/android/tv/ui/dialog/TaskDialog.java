package com.tornerix.android.tv.ui.dialog;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import java.util.Timer;

import ui.UriCallback;

/** Progress sheet of a running task: timer ticks it, loader does the work; DispatchRunnable 10 stops both and closes it. */
public final class TaskDialog extends BaseDialog implements UriCallback {
    public final Timer timer = new Timer();
    public Loader loader;

    /** The work shown by the dialog. */
    public interface Loader {
        void stop();
    }

    @Override
    public ViewBinding getBinding(LayoutInflater inflater, ViewGroup container) {
        ProgressBar view = new ProgressBar(inflater.getContext());
        return () -> view;
    }
}
