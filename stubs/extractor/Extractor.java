// Stand-in for androidx.media3.extractor.Extractor (type only).
package extractor;

public interface Extractor {
}
