// Stand-in for androidx.emoji2.text.UnprecomputeTextOnModificationSpannable: a spannable wrapper.
package androidx.emoji2.text;

import android.text.Spannable;

public final class UnprecomputeTextOnModificationSpannable {
    public final Spannable spannable;

    public UnprecomputeTextOnModificationSpannable(Spannable spannable) {
        this.spannable = spannable;
    }

    /**
     * No precomputed-text conversion happens before setting, unlike the library.
     */
    public void setSpan(Object span, int start, int end, int flags) {
        spannable.setSpan(span, start, end, flags);
    }
}
