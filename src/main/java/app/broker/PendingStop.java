package app.broker;

/** A stop of the broker lease meta: the built stop request, or the running stop task and its outcome. */
public final class PendingStop {
    public final Object meta;
    public final Object task;

    public PendingStop(int kind, Object meta, Object task, boolean confirmed) {
        this.meta = meta;
        this.task = task;
    }
}
