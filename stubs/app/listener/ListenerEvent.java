// Stand-in for media3 ListenerSet.Event: one event delivered to one listener.
package app.listener;

public interface ListenerEvent {
    void invoke(Object listener);
}
