// Stand-in for media3 ExoPlayerImplInternal, the thread that delivers player messages, and its PlaybackInfoUpdate.
package androidx.media3.exoplayer;

public class ExoPlayerImplInternal {
    /** A batch of playback-info changes for the player: the new info, the operations it acknowledges, a position discontinuity and a play-when-ready change with their reasons. */
    public static final class PlaybackInfoUpdate {
        public PlaybackInfo playbackInfo;
        public int operationAcks;
        public boolean positionDiscontinuity;
        public int discontinuityReason;
        public boolean hasPlayWhenReadyChangeReason;
        public int playWhenReadyChangeReason;
    }
}
