// Stand-in for media3 Player.Listener: every callback is optional.
package app.media;

public interface PlayerListener {
    default void onStateChanged(int reason, PlayerState oldPosition, PlayerState newPosition) {
    }

    default void r(k0.F_2 value, int reason) {
    }
}
