// Stand-in for androidx.media3.extractor.text.SubtitleParser, only its Factory (type only).
package androidx.media3.extractor.text;

public interface SubtitleParser {
    interface Factory {
    }
}
