// Stand-in for media3 HlsPlaylistParser (obfuscated name).
package C0;

import P0.q;

public class o_2 implements q {
    public final l_2 multivariantPlaylist;
    public final i_2 previousMediaPlaylist;

    public o_2(l_2 multivariantPlaylist, i_2 previousMediaPlaylist) {
        this.multivariantPlaylist = multivariantPlaylist;
        this.previousMediaPlaylist = previousMediaPlaylist;
    }
}
