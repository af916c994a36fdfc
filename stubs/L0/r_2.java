// Stand-in for media3 FilteringManifestParser-style wrapper (obfuscated name): wraps a playlist parser.
package L0;

import P0.q;

public class r_2 implements q {
    public r_2(Object owner, q parser, int kind) {
    }
}
