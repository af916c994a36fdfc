// Stand-in for media3 CustomSpanBundler: one span's range, flags, type and parameters as a Bundle.
package caption;

import android.os.Bundle;
import android.text.Spanned;

public final class SpanBundles {
    public static final String KEY_START = "start";
    public static final String KEY_END = "end";
    public static final String KEY_FLAGS = "flags";
    public static final String KEY_TYPE = "type";
    public static final String KEY_PARAMS = "params";

    public static Bundle toBundle(Spanned text, Object span, int type, Bundle params) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_START, text.getSpanStart(span));
        bundle.putInt(KEY_END, text.getSpanEnd(span));
        bundle.putInt(KEY_FLAGS, text.getSpanFlags(span));
        bundle.putInt(KEY_TYPE, type);
        if (params != null) bundle.putBundle(KEY_PARAMS, params);
        return bundle;
    }
}
