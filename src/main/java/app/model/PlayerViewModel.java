package app.model;

import androidx.lifecycle.MutableLiveData;

import app.worker.BindingTask;

/** Player-screen data: the resolved play result, fed by one background task at a time. */
public final class PlayerViewModel {
    public final MutableLiveData result = new MutableLiveData();
    private BindingTask task;

    /** A new request replaces the running one, which can then no longer post its result. */
    public BindingTask newTask() {
        if (task != null) task.executor.shutdownNow();
        return task = new BindingTask();
    }
}
