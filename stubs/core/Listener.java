// Stand-in for a library listener interface that DispatchHandler implements; no member of it is called.
package core;

public interface Listener {
}
