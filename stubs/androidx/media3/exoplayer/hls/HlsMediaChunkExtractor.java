// Stand-in for androidx.media3.exoplayer.hls.HlsMediaChunkExtractor (type only).
package androidx.media3.exoplayer.hls;

public interface HlsMediaChunkExtractor {
}
