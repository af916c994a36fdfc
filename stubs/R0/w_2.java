// Stand-in for media3 VideoFrameReleaseHelper.DisplayHelper (obfuscated name).
package R0;

import E0.u_2;

public interface w_2 {
    void g(u_2 listener);

    void c();
}
