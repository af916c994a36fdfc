// Stand-in for androidx.media3.extractor.ExtractorInput (was T0.l_2, type only).
package androidx.media3.extractor;

public interface ExtractorInput {
}
