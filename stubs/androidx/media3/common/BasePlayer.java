// Stand-in for androidx.media3.common.BasePlayer: isCommandAvailable(command).
package androidx.media3.common;

public abstract class BasePlayer implements Player {
    /**
     * Abstract here, unlike the library's.
     */
    public abstract boolean isCommandAvailable(int command);
}
