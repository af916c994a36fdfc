package com.tornerix.android.tv.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

/** Shows the time left on the countdown (sleep) timer; CodeCountDownTimer writes into it. */
public final class TimerDialog {
    public final Binding binding;
    public final StringBuilder builder = new StringBuilder();
    public final Formatter formatter = new Formatter(builder, Locale.getDefault());
    private final AlertDialog dialog;

    public TimerDialog(Activity activity) {
        binding = new Binding(new TextView(activity));
        dialog = new AlertDialog.Builder(activity).setView(binding.time).show();
    }

    public void close() {
        dialog.dismiss();
    }

    /** The dialog's only view: the remaining time. */
    public static final class Binding {
        public final TextView time;

        public Binding(TextView time) {
            this.time = time;
        }
    }
}
