// Stand-in for androidx.media3.extractor.text.SubtitleParser.Factory (obfuscated name, type only).
package p1;

public interface a_2 {
}
