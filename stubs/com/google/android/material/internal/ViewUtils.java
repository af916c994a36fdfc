// Stand-in for material's ViewUtils: its RelativePadding, a view's start/top/end/bottom padding.
package com.google.android.material.internal;

public final class ViewUtils {
    public static final class RelativePadding {
        public int start;
        public int top;
        public int end;
        public int bottom;
    }
}
