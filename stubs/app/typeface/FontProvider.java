// Stand-in for androidx.core TypefaceCompat: builds a Typeface from a fetched font file.
package app.typeface;

import android.content.Context;
import android.graphics.Typeface;

import app.font.FontRequest;

import java.io.File;

public class FontProvider {
    public static final FontProvider impl = new FontProvider();

    public Typeface buildTypeface(Context context, FontRequest[] fonts, int style) {
        // Uses the first font's uri path as a file; TypefaceCompat opens the uri through the
        // content resolver.
        if (fonts.length == 0 || fonts[0].authority == null || fonts[0].authority.getPath() == null) return null;
        File file = new File(fonts[0].authority.getPath());
        return file.isFile() ? Typeface.create(Typeface.createFromFile(file), style) : null;
    }
}
