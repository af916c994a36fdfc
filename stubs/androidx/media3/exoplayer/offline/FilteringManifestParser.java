// Stand-in for media3 FilteringManifestParser: wraps a playlist parser; the minified constructor takes its factory and a kind (4) where media3's takes the stream keys.
package androidx.media3.exoplayer.offline;

import androidx.media3.exoplayer.upstream.ParsingLoadable;

public final class FilteringManifestParser implements ParsingLoadable.Parser {
    public FilteringManifestParser(Object owner, ParsingLoadable.Parser parser, int kind) {
    }
}
