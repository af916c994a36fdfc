// Stand-in for androidx.media3.exoplayer.hls.HlsExtractorFactory (obfuscated name).
package B0;

import android.net.Uri;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface k_2 {
    k_2 a(p1.a_2 factory);

    k_2 b();

    format.TrackFormat e(format.TrackFormat format);

    m_2 h(Uri uri, format.TrackFormat format, List list, n0.u_2 adjuster, Map headers, T0.l_2 input, w0.u_2 playerId) throws IOException;
}
