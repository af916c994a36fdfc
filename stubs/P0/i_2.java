// Stand-in for androidx.media3.exoplayer.upstream.Loader.LoadErrorAction (obfuscated name).
package P0;

public final class i_2 {
}
