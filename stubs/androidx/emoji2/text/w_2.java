// Stand-in for emoji2 UnprecomputeTextOnModificationSpannable (obfuscated name): a spannable wrapper.
package androidx.emoji2.text;

import android.text.Spannable;

public final class w_2 {
    public final Spannable spannable;

    public w_2(Spannable spannable) {
        this.spannable = spannable;
    }

    public void setSpan(Object span, int start, int end, int flags) {
        spannable.setSpan(span, start, end, flags);
    }
}
