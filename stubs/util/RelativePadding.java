// Stand-in for material ViewUtils.RelativePadding: a view's start/top/end/bottom padding.
package util;

public final class RelativePadding {
    public int start;
    public int top;
    public int end;
    public int bottom;
}
