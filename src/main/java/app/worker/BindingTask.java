package app.worker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background job slot of a view model; shutting its executor drops a stale result. */
public final class BindingTask {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
}
