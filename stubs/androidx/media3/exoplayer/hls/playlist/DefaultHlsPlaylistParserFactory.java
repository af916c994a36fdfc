// Stand-in for androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistParserFactory.
package androidx.media3.exoplayer.hls.playlist;

import androidx.media3.exoplayer.upstream.ParsingLoadable;

/**
 * Each call builds an HlsPlaylistParser that parses nothing here, unlike media3's.
 */
public class DefaultHlsPlaylistParserFactory implements HlsPlaylistParserFactory {
    @Override
    public ParsingLoadable.Parser createPlaylistParser() {
        return new HlsPlaylistParser(null, null);
    }

    @Override
    public ParsingLoadable.Parser createPlaylistParser(HlsMultivariantPlaylist multivariantPlaylist, HlsMediaPlaylist previousMediaPlaylist) {
        return new HlsPlaylistParser(multivariantPlaylist, previousMediaPlaylist);
    }
}
