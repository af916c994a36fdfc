// Stand-in for androidx.media3.extractor.ExtractorInput (type only).
package androidx.media3.extractor;

public interface ExtractorInput {
}
