// Stand-in for a library countdown latch: remaining ticks under lock; finish at zero, fail on an extra tick (nothing here awaits it).
package app.timer;

public class CountdownTimer {
    public final Object lock = new Object();
    public boolean cancelled;
    public int remaining;

    public void finish() {
    }

    public void fail(Exception error) {
    }
}
