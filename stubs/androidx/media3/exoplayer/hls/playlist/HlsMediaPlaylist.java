// Stand-in for androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist (type only).
package androidx.media3.exoplayer.hls.playlist;

public class HlsMediaPlaylist {
}
