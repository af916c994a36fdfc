package task;

/** A download started from a download dialog; listener is that dialog. */
public final class DownloadTask {
    public final Object listener;

    public DownloadTask(Object listener) {
        this.listener = listener;
    }
}
