// Stand-in for androidx.media3.exoplayer.hls.playlist.HlsPlaylistParser; it parses nothing here.
package androidx.media3.exoplayer.hls.playlist;

import androidx.media3.exoplayer.upstream.ParsingLoadable;

/**
 * Ignores both playlists and parses nothing.
 */
public class HlsPlaylistParser implements ParsingLoadable.Parser {
    public HlsPlaylistParser(HlsMultivariantPlaylist multivariantPlaylist, HlsMediaPlaylist previousMediaPlaylist) {
    }
}
