// Stand-in for the DLNA (cling) renderer search: no renderer is reachable here, so it finds nothing.
package discovery;

public final class Finder {
    public static void start(Object listener) {
    }
}
