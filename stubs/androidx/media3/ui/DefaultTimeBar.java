// Stand-in for media3 DefaultTimeBar: d(canceled) stops scrubbing.
package androidx.media3.ui;

import android.content.Context;
import android.view.View;

public class DefaultTimeBar extends View {
    public static int a0;
    public boolean scrubbing;

    public DefaultTimeBar(Context context) {
        super(context);
    }

    public void d(boolean canceled) {
        scrubbing = false;
        setPressed(false);
        invalidate();
    }
}
