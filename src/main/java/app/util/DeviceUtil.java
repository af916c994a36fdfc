package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import com.tornerix.android.tv.App;

// Device-side helpers: packing a stored stamp pair, mapping a content file into memory, the captioning settings check.
public final class DeviceUtil {
    // The first value in the high 32 bits, the second in the low 32 bits.
    public static long combine(long high, long low) {
        return (high << 32) | (low & 0xffffffffL);
    }

    // Read-only mapping of the file the uri names, or null when it cannot be opened.
    public static MappedByteBuffer mapFile(Context context, Uri uri) {
        try (ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(uri, "r", null)) {
            if (descriptor == null) return null;
            try (FileInputStream input = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = input.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (IOException e) {
            return null;
        }
    }

    // The system captioning settings screen exists.
    public static boolean hasCaptioningSettings() {
        return App.instance.getPackageManager().resolveActivity(new Intent("android.settings.CAPTIONING_SETTINGS"), 0) != null;
    }
}
