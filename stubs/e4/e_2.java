// Stand-in for media3 DefaultHlsPlaylistParserFactory (obfuscated name).
package e4;

import C0.o_2;
import P0.q;

public class e_2 {
    public e_2(int kind) {
    }

    public q w() {
        return new o_2(null, null);
    }
}
