// Stand-in for a media3 HLS chunk extractor (obfuscated name).
package X2;

import B0.m_2;

public class c_2 implements m_2 {
    public c_2(format.TrackFormat format, n0.u_2 adjuster, int flags) {
    }
}
