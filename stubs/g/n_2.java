// Stand-in for appcompat SerialExecutor (obfuscated name): a() schedules the next queued task.
package g;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class n_2 {
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public Executor executor;

    public synchronized void a() {
        Runnable next = tasks.poll();
        if (next != null) executor.execute(next);
    }
}
