// Stand-in for media3 Util.postOrRun: runs at once on the handler's thread, else posts.
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

public final class Threads {
    public static boolean post(Handler handler, Runnable runnable) {
        if (handler.getLooper() == Looper.myLooper()) {
            runnable.run();
            return true;
        }
        return handler.post(runnable);
    }
}
