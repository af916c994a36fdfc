// Stand-in for EventBus's PendingPost: one node of the pending-post queue.
package queue;

public final class Node {
    public Node next;
}
