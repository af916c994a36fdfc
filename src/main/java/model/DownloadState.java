/*
 * Holds one download's values in final fields that the constructor sets once, so each update needs
 * a new instance.
 */
package model;

/** A download's state as Aria reports it. */
public final class DownloadState {
    public final int state;
    public final long speed;
    public final long downloadedSize;
    public final int percent;
    public final String filePath;

    public DownloadState(int state, long speed, long downloadedSize, int percent, String filePath) {
        this.state = state;
        this.speed = speed;
        this.downloadedSize = downloadedSize;
        this.percent = percent;
        this.filePath = filePath;
    }
}
