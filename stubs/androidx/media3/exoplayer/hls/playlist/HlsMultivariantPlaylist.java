// Stand-in for androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist (type only).
package androidx.media3.exoplayer.hls.playlist;

public class HlsMultivariantPlaylist {
}
