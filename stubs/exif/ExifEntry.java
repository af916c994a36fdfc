// Stand-in for androidx ExifInterface's attribute value.
package exif;

import java.nio.ByteOrder;

public final class ExifEntry {
    public final String value;

    public ExifEntry(String value) {
        this.value = value;
    }

    public int intValue(ByteOrder order) {
        // Byte order is ignored; the text is parsed.
        return Integer.parseInt(value.trim());
    }
}
