package app.model;

/** The running countdown (sleep) timer: its dialog if shown, time left and the CountDownTimer. */
public final class CountdownState {
    public Object dialog;
    public long remaining;
    public Object timer;
}
