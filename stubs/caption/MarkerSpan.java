// Stand-in for media3 HorizontalTextInVerticalContextSpan.
package caption;

public final class MarkerSpan {
}
