// Stand-in for a library countdown latch: remaining ticks under lock; finish at zero, fail on an extra tick.
package app.timer;

public class CountdownTimer {
    public final Object lock = new Object();
    public boolean cancelled;
    public int remaining;
    public boolean done;
    public Exception error;

    public CountdownTimer(int count) {
        remaining = count;
    }

    public void finish() {
        synchronized (lock) {
            done = true;
            lock.notifyAll();
        }
    }

    public void fail(Exception error) {
        synchronized (lock) {
            this.error = error;
            done = true;
            lock.notifyAll();
        }
    }
}
