// Stand-in for media3 TextEmphasisSpan.
package caption;

public final class EmphasisSpan {
    public static final String KEY_MARK_SHAPE = "markShape";
    public static final String KEY_MARK_FILL = "markFill";
    public static final String KEY_POSITION = "position";
    public final int markShape;
    public final int markFill;
    public final int position;

    public EmphasisSpan(int markShape, int markFill, int position) {
        this.markShape = markShape;
        this.markFill = markFill;
        this.position = position;
    }
}
