// Stand-in for androidx.media3.extractor.SeekMap (type only).
package extractor;

public interface SeekMap {
}
