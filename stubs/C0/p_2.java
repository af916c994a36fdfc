// Stand-in for media3 HlsPlaylistParserFactory (obfuscated name).
package C0;

import P0.q;

public interface p_2 {
    q w();

    q d(l_2 multivariantPlaylist, i_2 previousMediaPlaylist);
}
