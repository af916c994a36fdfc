// Stand-in for media3 SubtitleParser.OutputOptions (all cues).
package subtitle;

public final class ParseOptions {
}
