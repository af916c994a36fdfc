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

    /** A failed load; by default its message, or a fixed text when it has none. */
    public void onError(Exception error) {
        onError(error.getMessage() == null ? "\u914d\u7f6e\u52a0\u8f7d\u5931\u8d25" : error.getMessage());
    }
}
