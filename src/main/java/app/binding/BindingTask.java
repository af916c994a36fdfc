package app.binding;

/** A deferred binding step. */
public interface BindingTask {
    void bind();
}
