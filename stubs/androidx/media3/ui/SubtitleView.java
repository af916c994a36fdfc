// Stand-in for media3 SubtitleView: the view that shows subtitle cues, with its text size.
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SubtitleView extends TextView {
    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
