// Stand-in for androidx.media3.exoplayer.hls.HlsExtractorFactory.
package androidx.media3.exoplayer.hls;

import android.net.Uri;

import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.text.SubtitleParser;

import format.TrackFormat;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Declares how HLS chunks get extractors and how subtitle parsing is set up, with TrackFormat
 * where media3 uses Format.
 */
public interface HlsExtractorFactory {
    HlsExtractorFactory setSubtitleParserFactory(SubtitleParser.Factory subtitleParserFactory);

    HlsExtractorFactory experimentalParseSubtitlesDuringExtraction(boolean parseSubtitlesDuringExtraction);

    TrackFormat getOutputTextFormat(TrackFormat sourceFormat);

    HlsMediaChunkExtractor createExtractor(Uri uri, TrackFormat format, List muxedCaptionFormats, TimestampAdjuster timestampAdjuster, Map responseHeaders, ExtractorInput sniffingExtractorInput, PlayerId playerId) throws IOException;
}
