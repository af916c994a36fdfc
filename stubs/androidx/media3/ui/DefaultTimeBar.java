// Stand-in for media3 DefaultTimeBar: d(canceled) ends a scrub (the bar is released).
package androidx.media3.ui;

import android.content.Context;
import android.view.View;

public class DefaultTimeBar extends View {
    public static int a0;

    public DefaultTimeBar(Context context) {
        super(context);
    }

    public void d(boolean canceled) {
        setPressed(false);
        invalidate();
    }
}
