// Stand-in for media3 Player.PositionInfo: a playback position snapshot.
package app.media;

public class PlayerState {
}
