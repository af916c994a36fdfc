// Stand-in for androidx ExifInterface: reads the EXIF tags through the framework's ExifInterface.
package exif;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public final class ExifReader {
    public final ExifInterface exif;
    public final ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;

    public ExifReader(InputStream input) throws IOException {
        exif = new ExifInterface(input);
    }

    public ExifEntry getAttribute(String tag) {
        String value = exif.getAttribute(tag);
        return value == null ? null : new ExifEntry(value);
    }
}
