// Stand-in for an HLS chunk extractor of unknown origin that some URIs get in place of media3's default one, and for the test that picks those URIs; the stand-in picks none.
package hls;

import android.net.Uri;

import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.exoplayer.hls.HlsMediaChunkExtractor;

import format.TrackFormat;

public class SpecialChunkExtractor implements HlsMediaChunkExtractor {
    public SpecialChunkExtractor(TrackFormat format, TimestampAdjuster timestampAdjuster, int payloadReaderFlags) {
    }

    public static boolean handles(Uri uri) {
        return false;
    }
}
