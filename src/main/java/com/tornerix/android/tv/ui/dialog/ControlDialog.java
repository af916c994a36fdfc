/*
 * Shows the player's control options in a dialog fragment and fills in the current playback speed
 * as its view is created. refreshSpeed reads the speed from the hosting VideoActivity's player and
 * can be called again after the speed changes. It needs binding, so it only works once
 * onCreateView has run.
 */
package com.tornerix.android.tv.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.tornerix.android.tv.ui.activity.VideoActivity;

import databinding.DialogControlBinding;

import java.util.Locale;

/** The player's control dialog: the current speed and the parse choices. */
public final class ControlDialog extends DialogFragment {
    public DialogControlBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogControlBinding.inflate(inflater, container);
        refreshSpeed();
        return binding.root;
    }

    public void refreshSpeed() {
        float speed = ((VideoActivity) x()).player.getSpeed();
        // Two decimals in the device locale, e.g. 1.5 becomes "1.50", or "1,50" where a comma is
        // the decimal mark.
        binding.speed.setText(String.format(Locale.getDefault(), "%.2f", speed));
    }
}
