/*
 * Contract for a download backend: build or resume task lists, refresh, stop or cancel a task, and
 * say whether a URL is handled.
 */
package app.player;

import com.tornerix.android.tv.bean.DownloadTask;

import java.util.List;

/** A download backend of the download manager. */
public interface Downloader {
    List buildTasks(String folderTitle, String fileTitle, String url, String userAgent);

    List resumeTask(DownloadTask task);

    DownloadTask refreshTask(DownloadTask task);

    void stopTask(DownloadTask task);

    void cancelTask(DownloadTask task);

    /**
     * Takes the scheme, host and full URL separately.
     */
    boolean isSupportedUrl(String scheme, String host, String url);
}
