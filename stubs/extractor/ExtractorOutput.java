// Stand-in for androidx.media3.extractor.ExtractorOutput.
package extractor;

public interface ExtractorOutput {
    TrackOutput track(int id, int type);

    void endTracks();

    void seekMap(SeekMap seekMap);
}
