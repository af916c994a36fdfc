/*
 * Runs a request on a worker and delivers its value to a LiveData, or reports its exception's
 * message as a MessageEvent on the default EventBus. Both outcomes are dropped once the task's
 * executor has been shut down, which PlayerViewModel.newTask does when it replaces a task.
 */
package app.model;

import androidx.lifecycle.MutableLiveData;

import app.event.MessageEvent;
import app.worker.BindingTask;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

/** Kind 1: runs a view-model request on its task and posts the result, unless a newer task replaced it. */
public final class TaskRunner implements Runnable {
    public final PlayerViewModel viewModel;
    public final BindingTask task;
    public final Callable<?> request;
    public final MutableLiveData result;
    public final int kind;

    public TaskRunner(PlayerViewModel viewModel, BindingTask task, Callable<?> request, MutableLiveData result, int kind) {
        this.viewModel = viewModel;
        this.task = task;
        this.request = request;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            Object value = request.call();
            // postValue is used because this runs off the main thread.
            if (!task.executor.isShutdown()) result.postValue(value);
        } catch (Exception e) {
            // A failure from a replaced task is dropped silently as well.
            if (!task.executor.isShutdown()) EventBus.getDefault().post(new MessageEvent(5, e.getMessage()));
        }
    }
}
