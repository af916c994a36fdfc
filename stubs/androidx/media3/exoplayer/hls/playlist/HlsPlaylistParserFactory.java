// Stand-in for androidx.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory.
package androidx.media3.exoplayer.hls.playlist;

import androidx.media3.exoplayer.upstream.ParsingLoadable;

/**
 * Returns untyped parsers, where media3's parsers are typed to HlsPlaylist.
 */
public interface HlsPlaylistParserFactory {
    ParsingLoadable.Parser createPlaylistParser();

    ParsingLoadable.Parser createPlaylistParser(HlsMultivariantPlaylist multivariantPlaylist, HlsMediaPlaylist previousMediaPlaylist);
}
