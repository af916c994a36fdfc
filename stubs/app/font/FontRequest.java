// Stand-in for androidx.core FontsContractCompat font info: the fetch status (0 ok) and the font file's uri.
package app.font;

import android.net.Uri;

public final class FontRequest {
    public final int statusCode;
    public final Uri authority;

    public FontRequest(int statusCode, Uri authority) {
        this.statusCode = statusCode;
        this.authority = authority;
    }
}
