package app.task;

/** Callback of a config load or other background job; every step is optional. */
public class TaskConfig {
    public TaskConfig(int kind) {
    }

    public void onSuccess() {
    }

    public void onMessage(String message) {
    }

    public void onError(String message) {
    }
}
