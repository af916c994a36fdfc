// Stand-in for media3 HlsMediaPlaylist (obfuscated name, type only).
package C0;

public class i_2 {
}
