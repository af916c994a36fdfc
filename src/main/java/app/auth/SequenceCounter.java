/*
 * Hands out increasing sequence numbers under a lock and refuses values older than the highest
 * value seen so far.
 */
package app.auth;

public final class SequenceCounter {

    public long highestSeen;
    public long counter;

    public SequenceCounter() {
        highestSeen = Long.MIN_VALUE + 1;
        counter = Long.MIN_VALUE + 1;
    }

    public SequenceCounter(long highestSeen, long counter) {
        this.highestSeen = highestSeen;
        this.counter = counter;
    }

    /**
     * This constructor leaves both fields at 0.
     */
    public SequenceCounter(int unused) {
    }

    public synchronized boolean matches(long min, long max) {
        return min == counter && max == highestSeen;
    }

    // Only positive values not below the highest one seen so far advance the counter.
    public synchronized long nextSequence(long value) {
        // A value equal to highestSeen still passes, so repeated values keep advancing the
        // counter. With highestSeen 5, a value of 5 returns the next count and 4 returns -1.
        if (value > 0 && value >= highestSeen) {
            highestSeen = Math.max(highestSeen, value);
            return ++counter;
        }
        return -1;
    }
}
