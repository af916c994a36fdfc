// Stand-in for a library serial-queue entry.
package app.queue;

public interface QueueItem extends Runnable {
}
