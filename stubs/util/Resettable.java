// Stand-in for a library reset callback.
package util;

public interface Resettable {
    void onReset();
}
