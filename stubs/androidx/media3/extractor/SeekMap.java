// Stand-in for androidx.media3.extractor.SeekMap (type only).
package androidx.media3.extractor;

public interface SeekMap {
}
