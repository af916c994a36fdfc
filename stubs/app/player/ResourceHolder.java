// Stand-in for a player-side holder of a releasable resource; close drops it.
package app.player;

import app.resource.ResourceHandle;

public class ResourceHolder {
    public ResourceHandle handle;

    public void close() {
        handle = null;
    }
}
