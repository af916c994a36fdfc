// Stand-in for androidx.media3.exoplayer.ExoPlaybackException (was v0.l_2).
package androidx.media3.exoplayer;

public class ExoPlaybackException extends Exception {
}
