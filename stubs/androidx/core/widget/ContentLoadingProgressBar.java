// Stand-in for androidx.core.widget.ContentLoadingProgressBar: a spinner shown and hidden on demand.
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ContentLoadingProgressBar extends ProgressBar {
    public ContentLoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows on the next post; the library waits 500 ms before showing.
     */
    public void show() {
        post(() -> setVisibility(VISIBLE));
    }

    public void hide() {
        post(() -> setVisibility(GONE));
    }
}
