// Stand-in for a player-side resource that must be released.
package app.resource;

public interface ResourceHandle {
    void release();
}
