// Receives a renderer's LastChange events.
package dlna;

public interface LastChangeListener {
}
