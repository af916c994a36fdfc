package app.model;

import androidx.lifecycle.y_2;

import app.worker.BindingTask;

/** Player-screen data: the resolved play result, fed by one background task at a time. */
public final class PlayerViewModel {
    public final y_2 result = new y_2();
    private BindingTask task;

    /** A new request replaces the running one, which can then no longer post its result. */
    public BindingTask newTask() {
        if (task != null) task.executor.shutdownNow();
        return task = new BindingTask();
    }
}
