// Stand-in for a media3 helper that picks URIs needing the special chunk extractor; the stand-in knows none.
package X2;

import android.net.Uri;

public final class b_2 {
    public static boolean c(Uri uri) {
        return false;
    }
}
