// Stand-in for androidx.media3.extractor.TrackOutput (type only).
package extractor;

public interface TrackOutput {
}
