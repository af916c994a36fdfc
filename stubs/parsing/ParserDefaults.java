// Stand-in for media3 SubtitleParser's default methods (parse all, parse to a Subtitle).
package parsing;

import java.util.ArrayList;
import java.util.List;
import subtitle.CueParser;
import subtitle.LegacySubtitle;
import subtitle.ParseOptions;
import subtitle.TimedCues;
import function.Sink;

/**
 * Forwards to the parser's ranged parse; toLegacySubtitle casts each output to TimedCues.
 */
public final class ParserDefaults {
    public static void parseAllDefault(CueParser parser, byte[] data, ParseOptions options, Sink output) {
        parser.parse(data, 0, data.length, options, output);
    }

    public static LegacySubtitle toLegacySubtitle(CueParser parser, byte[] data, int offset, int length) {
        List<TimedCues> cues = new ArrayList<>();
        parser.parse(data, offset, length, new ParseOptions(), value -> cues.add((TimedCues) value));
        return new LegacySubtitle(cues);
    }
}
