// Stand-in for androidx.media3.exoplayer.hls.HlsMediaChunkExtractor (obfuscated name, type only).
package B0;

public interface m_2 {
}
