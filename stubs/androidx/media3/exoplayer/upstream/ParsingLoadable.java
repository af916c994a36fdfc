// Stand-in for androidx.media3.exoplayer.upstream.ParsingLoadable, only its Parser (type only).
package androidx.media3.exoplayer.upstream;

public final class ParsingLoadable {
    public interface Parser {
    }
}
