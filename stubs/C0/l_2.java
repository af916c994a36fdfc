// Stand-in for media3 HlsMultivariantPlaylist (obfuscated name, type only).
package C0;

public class l_2 {
}
