/*
 * Drives two kinds of one-second countdown, and the variant is fixed by whichever constructor is
 * used. Variant 0 runs for sixty seconds against a CodeDialogHolder. It shows the seconds left on
 * the holder's send button, then re-enables the input and the button with a retry label. Variant 1
 * runs for a length the caller gives against a CountdownState: it stores the remaining
 * milliseconds and writes the formatted time into the state's TimerDialog. When it ends, it closes
 * that dialog, posts a finished TimerEvent and clears the state. The target field is cast back to
 * the type that matches the variant.
 */
package app.login.listener;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import java.util.Formatter;

import app.drm.CodeDialogHolder;
import app.event.TimerEvent;
import app.model.CountdownState;
import app.util.TimeUtil;
import com.tornerix.android.tv.ui.dialog.TimerDialog;

public final class CodeCountDownTimer extends CountDownTimer {
    public final int variant;
    public final Object target;

    public CodeCountDownTimer(CodeDialogHolder codeDialogHolder) {
        super(60000L, 1000L);
        this.variant = 0;
        this.target = codeDialogHolder;
    }

    public CodeCountDownTimer(CountdownState state, long j) {
        super(j, 1000L);
        this.variant = 1;
        this.target = state;
    }

    @Override
    public final void onFinish() {
        switch (this.variant) {
            case 0: {
                CodeDialogHolder holder = (CodeDialogHolder) this.target;
                // Clearing the holder's timer and its counting flag lets a new countdown start on
                // the next send request.
                holder.timer = null;
                holder.counting = false;
                ((View) holder.inputView).setEnabled(true);
                ((TextView) holder.sendButton).setEnabled(true);
                ((TextView) holder.sendButton).setText("重新获取");
                return;
            }
            default: {
                CountdownState state = (CountdownState) this.target;
                TimerDialog dialog = (TimerDialog) state.dialog;
                if (dialog != null) {
                    dialog.close();
                }
                TimerEvent.post(TimerEvent.FINISHED);
                // Zeroing remaining and dropping the timer reference leaves the state idle for
                // anything that reads it after the finished event.
                state.remaining = 0L;
                CountDownTimer timer = (CountDownTimer) state.timer;
                if (timer != null) {
                    timer.cancel();
                }
                state.timer = null;
                return;
            }
        }
    }

    @Override
    public final void onTick(long j) {
        switch (this.variant) {
            case 0: {
                // Rounds the milliseconds up to whole seconds and never shows fewer than one. For
                // example, 59,400 ms gives (59,400 + 999) / 1000 = 60, while 0 ms gives 0 and is
                // lifted to 1.
                long jMax = Math.max(1L, (999L + j) / 1000L);
                ((TextView) ((CodeDialogHolder) this.target).sendButton).setText(jMax + " 秒后重发");
                return;
            }
            default: {
                CountdownState state = (CountdownState) this.target;
                // The raw milliseconds are stored on every tick, even when no dialog is attached
                // to show them.
                state.remaining = j;
                TimerDialog dialog = (TimerDialog) state.dialog;
                if (dialog != null) {
                    TextView textView = dialog.binding.time;
                    StringBuilder sb = dialog.builder;
                    Formatter formatter = dialog.formatter;
                    String text = "";
                    // If formatting throws, the label is set to the empty string instead of
                    // keeping the previous time.
                    try {
                        text = TimeUtil.formatTime(sb, formatter, j);
                    } catch (Exception ignored) {
                    }
                    textView.setText(text);
                }
                return;
            }
        }
    }
}
