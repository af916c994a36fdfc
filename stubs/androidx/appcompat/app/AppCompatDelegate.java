// Stand-in for androidx.appcompat.app.AppCompatDelegate: its SerialExecutor, whose scheduleNext() schedules the next queued task.
package androidx.appcompat.app;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class AppCompatDelegate {
    public static class SerialExecutor {
        public final ArrayDeque<Runnable> mTasks = new ArrayDeque<>();
        public Executor mExecutor;

        public synchronized void scheduleNext() {
            Runnable next = mTasks.poll();
            if (next != null) mExecutor.execute(next);
        }
    }
}
