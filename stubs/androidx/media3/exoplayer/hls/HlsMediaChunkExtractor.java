// Stand-in for androidx.media3.exoplayer.hls.HlsMediaChunkExtractor (was B0.m_2, type only).
package androidx.media3.exoplayer.hls;

public interface HlsMediaChunkExtractor {
}
