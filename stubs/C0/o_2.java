// Stand-in for media3 HlsPlaylistParser (obfuscated name).
package C0;

import P0.q;

public class o_2 implements q {
    public o_2(l_2 multivariantPlaylist, i_2 previousMediaPlaylist) {
    }
}
