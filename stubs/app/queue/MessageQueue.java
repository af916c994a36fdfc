// Stand-in for a library serial queue: items are dispatched one at a time.
package app.queue;

public class MessageQueue {
    public final QueueState state = new QueueState();

    public void dispatch(QueueItem item) {
        item.run();
    }
}
