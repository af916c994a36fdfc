// Stand-in for androidx.media3.extractor.ExtractorOutput.
package androidx.media3.extractor;

import androidx.media3.extractor.TrackOutput;

import androidx.media3.extractor.SeekMap;

/**
 * Declares media3's three output callbacks.
 */
public interface ExtractorOutput {
    TrackOutput track(int id, int type);

    void endTracks();

    void seekMap(SeekMap seekMap);
}
