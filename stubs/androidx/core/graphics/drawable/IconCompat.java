// Stand-in for androidx.core.graphics.drawable.IconCompat: a resource icon (type 2) usable for shortcuts.
package androidx.core.graphics.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Icon;

public class IconCompat {
    public int mType;
    public Object mObj1;
    public int mInt1;

    /**
     * The Resources argument is ignored, and a null package or a zero id is accepted, where the
     * library throws.
     */
    public static IconCompat createWithResource(Resources resources, String pkg, int resId) {
        IconCompat icon = new IconCompat();
        icon.mType = 2;
        icon.mObj1 = pkg;
        icon.mInt1 = resId;
        return icon;
    }

    // An adaptive icon bitmap drawn at its legacy size: the inner two thirds fill the result.
    public static Bitmap createLegacyIconFromAdaptiveIcon(Bitmap adaptive, boolean addShadow) {
        // addShadow is ignored and no circular mask is drawn, unlike the library.
        int size = (int) (Math.min(adaptive.getWidth(), adaptive.getHeight()) * 2 / 3f);
        Bitmap legacy = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        int inset = (adaptive.getWidth() - size) / 2;
        int top = (adaptive.getHeight() - size) / 2;
        new Canvas(legacy).drawBitmap(adaptive, new Rect(inset, top, inset + size, top + size), new Rect(0, 0, size, size), null);
        return legacy;
    }

    public void checkResource(Context context) {
        if (mType == 2 && mObj1 == null) mObj1 = context.getPackageName();
    }

    public String getResPackage() {
        return (String) mObj1;
    }

    public Icon toIcon(Context context) {
        return Icon.createWithResource(getResPackage(), mInt1);
    }
}
