// Stand-in for an obfuscated library work processor: process() runs its queued work.
package work;

import java.util.ArrayDeque;

public class Processor {
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();

    public static void process(Processor processor) {
        for (Runnable task; (task = processor.queue.poll()) != null; ) task.run();
    }
}
