// Stand-in for media3 Util: inflate, postOrRun, constrainValue and areEqual.
package mediautil;

import android.os.Handler;
import android.os.Looper;

import java.util.Objects;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class MediaHelpers {
    public static boolean inflate(ByteReader input, ByteReader output, Inflater inflater) {
        if (input.bytesLeft() <= 0) return false;
        byte[] out = output.getData();
        if (out.length < input.bytesLeft()) out = new byte[input.bytesLeft() * 2];
        // A null inflater throws here, while media3 makes a new Inflater for null.
        inflater.setInput(input.getData(), input.getPosition(), input.bytesLeft());
        try {
            int size = 0;
            while (true) {
                size += inflater.inflate(out, size, out.length - size);
                if (inflater.finished()) {
                    output.resetData(size, out);
                    return true;
                }
                if (inflater.needsDictionary() || inflater.needsInput()) return false;
                if (size == out.length) out = java.util.Arrays.copyOf(out, out.length * 2);
            }
        } catch (DataFormatException e) {
            return false;
        } finally {
            inflater.reset();
        }
    }

    public static boolean postOrRun(Handler handler, Runnable runnable) {
        // A dead looper thread is not checked here, while media3 returns false in that case.
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
            return true;
        }
        return handler.post(runnable);
    }

    public static int constrainValue(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
