// Stand-in for androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist (was C0.l_2, type only).
package androidx.media3.exoplayer.hls.playlist;

public class HlsMultivariantPlaylist {
}
