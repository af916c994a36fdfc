// Stand-in for androidx.media3.extractor.TrackOutput (type only).
package androidx.media3.extractor;

public interface TrackOutput {
}
