// Stand-in for androidx.media3.exoplayer.upstream.Loader.Loadable (obfuscated name, type only).
package P0;

public interface l_2 {
}
