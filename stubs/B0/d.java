// Stand-in for media3 DefaultHlsExtractorFactory (obfuscated name); no extractor engine runs here.
package B0;

import android.net.Uri;

import java.util.List;
import java.util.Map;

public class d {
    public d(int payloadReaderFlags, boolean exposeCea608) {
    }

    public m_2 d(Uri uri, format.TrackFormat format, List list, n0.u_2 adjuster, Map headers, T0.l_2 input) {
        return new m_2() {
        };
    }
}
