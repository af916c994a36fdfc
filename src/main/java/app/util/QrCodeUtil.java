package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tornerix.android.tv.App;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.EnumMap;
import java.util.Map;

import app.ui.DispatchHandler;

/** App resource helper: strings, dp, QR bitmaps, images, shareable file URIs; notifier holds the spinner dialog and the last toast. */
public final class QrCodeUtil {
    public static final DispatchHandler notifier = new DispatchHandler(0, false);

    public static String getString(int resId, Object... args) {
        return App.instance.getString(resId, args);
    }

    public static String[] getStringArray(int resId) {
        return App.instance.getResources().getStringArray(resId);
    }

    public static int dp(int value) {
        return Math.round(value * App.instance.getResources().getDisplayMetrics().density);
    }

    // A QR code of size dp square with the given quiet-zone margin (modules); null when it cannot be made.
    public static Bitmap createQrCode(int size, int margin, String content) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, margin);
            int px = dp(size);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, px, px, hints);
            int[] pixels = new int[px * px];
            for (int y = 0; y < px; y++) {
                for (int x = 0; x < px; x++) pixels[y * px + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
            return Bitmap.createBitmap(pixels, px, px, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
    }

    // A content URI (FileShareProvider) through which other apps can read a file of the app's files folder.
    public static Uri getUri(File file) {
        return Uri.parse("content://" + App.instance.getPackageName() + ".files/" + Uri.encode(file.getName()));
    }

    // Loads the image at url into view in the background; the title becomes its description.
    public static void loadImage(String title, String url, ImageView view, ImageView.ScaleType scaleType, boolean vod) {
        view.setContentDescription(title);
        view.setScaleType(scaleType);
        App.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) App.post(() -> view.setImageBitmap(bitmap));
            } catch (Exception ignored) {
            }
        });
    }
}
