/*
 * Builds the sleep timer dialog in code: one text line for the time left and buttons for 15, 30,
 * 60 and 90 minutes. A press cancels any countdown held in the shared CountdownState, then starts
 * a new CodeCountDownTimer of that length and stores it back there. While shown, the dialog is
 * registered as state.dialog and cleared on dismiss, so the countdown can reach binding.time
 * through it.
 */
package com.tornerix.android.tv.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.listener.CodeCountDownTimer;
import app.model.CountdownState;

import java.util.Formatter;
import java.util.Locale;

/** The sleep timer: a length starts (or restarts) the countdown, which shows the time left here; CodeCountDownTimer writes into it. */
public final class TimerDialog {
    public final Binding binding;
    public final StringBuilder builder = new StringBuilder();
    public final Formatter formatter = new Formatter(builder, Locale.getDefault());
    private final AlertDialog dialog;

    public TimerDialog(Activity activity, CountdownState state) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        binding = new Binding(new TextView(activity));
        root.addView(binding.time);
        for (int minutes : new int[]{15, 30, 60, 90}) {
            Button button = new Button(activity);
            button.setText(minutes + " 分钟");
            button.setOnClickListener(v -> {
                if (state.timer != null) ((CountDownTimer) state.timer).cancel();
                // minutes * 60000L turns minutes into milliseconds as a long; for example, 90
                // gives 5,400,000.
                state.timer = new CodeCountDownTimer(state, minutes * 60000L).start();
            });
            root.addView(button);
        }
        // Set before show, so the running countdown can reach the dialog as soon as it opens; the
        // dismiss listener below removes it again.
        state.dialog = this;
        dialog = new AlertDialog.Builder(activity).setView(root).setOnDismissListener(d -> state.dialog = null).show();
    }

    public void close() {
        dialog.dismiss();
    }

    /** The remaining time. */
    public static final class Binding {
        public final TextView time;

        public Binding(TextView time) {
            this.time = time;
        }
    }
}
