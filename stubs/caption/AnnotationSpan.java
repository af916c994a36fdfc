// Stand-in for media3 RubySpan: ruby text over the spanned text.
package caption;

public final class AnnotationSpan {
    public static final String KEY_TEXT = "rubyText";
    public static final String KEY_POSITION = "rubyPosition";
    public final String text;
    public final int position;

    public AnnotationSpan(String text, int position) {
        this.text = text;
        this.position = position;
    }
}
