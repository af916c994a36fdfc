// Stand-in for a library Consumer: receives one value.
package events;

public interface Lifecycle {
    void onComplete(Object value);
}
