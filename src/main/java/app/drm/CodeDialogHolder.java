package app.drm;

import android.os.CountDownTimer;

/** State of a dialog's send-code button: the e-mail input, the button and its resend cooldown. */
public final class CodeDialogHolder {
    public Object inputView;
    public Object sendButton;
    public CountDownTimer timer;
    public boolean counting;
    // The same holder carries a settings fragment and its input binding for the user-agent dialog.
    public Object binding;
    public Object fragment;

    public CodeDialogHolder(Object sendButton, Object inputView) {
        this.sendButton = sendButton;
        this.inputView = inputView;
    }

    /** Stops the cooldown, so a closed dialog leaves no timer running. */
    public void reset() {
        if (timer != null) timer.cancel();
        timer = null;
        counting = false;
    }
}
