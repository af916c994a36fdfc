package app.config;

/** Runs a task on the executor; kind 10 = a menu task. */
public final class WrappedTask implements Runnable {
    public final Runnable task;
    public final int kind;

    public WrappedTask(Runnable task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        task.run();
    }
}
