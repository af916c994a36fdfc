// Stand-in for androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist (was C0.i_2, type only).
package androidx.media3.exoplayer.hls.playlist;

public class HlsMediaPlaylist {
}
