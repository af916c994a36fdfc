// Stand-in for media3 DefaultHlsExtractorFactory; no extractor engine runs here.
package androidx.media3.exoplayer.hls;

import android.net.Uri;

import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.ExtractorInput;

import format.TrackFormat;

import java.util.List;
import java.util.Map;

/**
 * Unlike media3, createExtractor ignores all its arguments and returns an empty extractor.
 */
public class DefaultHlsExtractorFactory {
    public DefaultHlsExtractorFactory(int payloadReaderFactoryFlags, boolean exposeCea608WhenMissingDeclarations) {
    }

    public HlsMediaChunkExtractor createExtractor(Uri uri, TrackFormat format, List muxedCaptionFormats, TimestampAdjuster timestampAdjuster, Map responseHeaders, ExtractorInput sniffingExtractorInput) {
        return new HlsMediaChunkExtractor() {
        };
    }
}
