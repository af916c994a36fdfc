// Stand-in for androidx.media3.exoplayer.ExoPlaybackException.
package androidx.media3.exoplayer;

public class ExoPlaybackException extends Exception {
}
