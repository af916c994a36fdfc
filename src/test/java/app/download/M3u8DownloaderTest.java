/*
 * Checks M3u8Downloader's task-status changes and its URL filter, without starting any download.
 */
package app.download;

import static org.junit.Assert.*;

import com.tornerix.android.tv.bean.DownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The downloader's rules without Aria; its job runs from the screens in DownloadJobsTest. */
@RunWith(RobolectricTestRunner.class)
public class M3u8DownloaderTest {
    @Test
    public void taskStatesFollowAriaStates() {
        M3u8Downloader downloader = new M3u8Downloader();
        DownloadTask task = new DownloadTask();
        task.status = 1;
        // refreshTask hands back the same object and leaves its status unchanged.
        assertSame(task, downloader.refreshTask(task));
        assertEquals(1, task.status);
        // Stopping sets status 4. Resuming returns a list whose first task has status 0.
        downloader.stopTask(task);
        assertEquals(4, task.status);
        assertEquals(0, ((DownloadTask) downloader.resumeTask(task).get(0)).status);
        // A URL is accepted when m3u8 appears even in its query. The scheme check is
        // case-sensitive, so HTTP is refused, and ftp is refused as well.
        assertTrue(downloader.isSupportedUrl("https", "h", "https://h/a.php?f=x.m3u8"));
        assertFalse(downloader.isSupportedUrl("HTTP", "h", "HTTP://h/a.m3u8"));
        assertFalse(downloader.isSupportedUrl("ftp", "h", "ftp://h/a.m3u8"));
    }
}
