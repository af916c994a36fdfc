// Stand-in for a library serial queue's state: the pending head item, quit and blocked flags (guarded by this).
package app.queue;

public class QueueState {
    public boolean quit;
    public Object head;
    public boolean blocked;
}
