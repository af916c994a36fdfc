// Stand-in for media3 SubtitleParser.
package subtitle;

import function.Sink;

/**
 * All methods are abstract here, while media3 has default methods.
 */
public interface CueParser {
    void parse(byte[] data, int offset, int length, ParseOptions options, Sink output);

    void parseAll(byte[] data, ParseOptions options, Sink output);

    LegacySubtitle parseToSubtitle(byte[] data, int offset, int length);

    int getCueReplacementBehavior();

    void reset();
}
