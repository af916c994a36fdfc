// Stand-in for androidx.media3.exoplayer.upstream.ParsingLoadable.Parser (obfuscated name, type only).
package P0;

public interface q {
}
