// Stand-in for media3 Cue: a subtitle cue and the bundle keys of its fields.
package caption;

import android.graphics.Bitmap;
import android.text.Layout;

public final class Caption {
    public static final String FIELD_TEXT = "text";
    public static final String FIELD_SPANS = "spans";
    public static final String FIELD_TEXT_ALIGNMENT = "textAlignment";
    public static final String FIELD_MULTI_ROW_ALIGNMENT = "multiRowAlignment";
    public static final String FIELD_BITMAP_PARCELABLE = "bitmap";
    public static final String FIELD_BITMAP_BYTES = "bitmapBytes";
    public static final String FIELD_LINE = "line";
    public static final String FIELD_LINE_TYPE = "lineType";
    public static final String FIELD_LINE_ANCHOR = "lineAnchor";
    public static final String FIELD_POSITION = "position";
    public static final String FIELD_POSITION_ANCHOR = "positionAnchor";
    public static final String FIELD_TEXT_SIZE = "textSize";
    public static final String FIELD_TEXT_SIZE_TYPE = "textSizeType";
    public static final String FIELD_SIZE = "size";
    public static final String FIELD_BITMAP_HEIGHT = "bitmapHeight";
    public static final String FIELD_WINDOW_COLOR = "windowColor";
    public static final String FIELD_WINDOW_COLOR_SET = "windowColorSet";
    public static final String FIELD_VERTICAL_TYPE = "verticalType";
    public static final String FIELD_SHEAR_DEGREES = "shearDegrees";

    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final Layout.Alignment multiRowAlignment;
    public final Bitmap bitmap;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final int textSizeType;
    public final float textSize;
    public final float size;
    public final float bitmapHeight;
    public final boolean windowColorSet;
    public final int windowColor;
    public final int verticalType;
    public final float shearDegrees;

    /**
     * Stores each argument as given, with no checks. The media3 Cue constructor differs: it is
     * private and reached through Cue.Builder, it requires exactly one of text or bitmap, and it
     * copies text into a SpannedString or String.
     */
    public Caption(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment, Bitmap bitmap,
                   float line, int lineType, int lineAnchor, float position, int positionAnchor, int textSizeType,
                   float textSize, float size, float bitmapHeight, boolean windowColorSet, int windowColor,
                   int verticalType, float shearDegrees) {
        this.text = text;
        this.textAlignment = textAlignment;
        this.multiRowAlignment = multiRowAlignment;
        this.bitmap = bitmap;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.textSizeType = textSizeType;
        this.textSize = textSize;
        this.size = size;
        this.bitmapHeight = bitmapHeight;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
        this.verticalType = verticalType;
        this.shearDegrees = shearDegrees;
    }
}
