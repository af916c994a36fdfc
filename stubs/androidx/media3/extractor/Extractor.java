// Stand-in for androidx.media3.extractor.Extractor (type only).
package androidx.media3.extractor;

public interface Extractor {
}
