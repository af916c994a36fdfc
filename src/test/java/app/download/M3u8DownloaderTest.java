package app.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.sun.net.httpserver.HttpServer;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.Wait;
import com.tornerix.android.tv.bean.DownloadTask;
import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.activity.DownloadDetailActivity;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.dialog.SettingsJobsTest;
import com.tornerix.android.tv.ui.dialog.TaskRunnable;

import app.login.listener.VideoLoadTask;
import app.p2p.P2pClient;
import settings.DownloadFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** An episode's HLS download: queued from the player, run by Aria from a loopback HLS source, listed, stopped, resumed, cancelled. */
@RunWith(RobolectricTestRunner.class)
public class M3u8DownloaderTest {
    static HttpServer hls(CountDownLatch gate) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/hls/", ex -> {
            String name = ex.getRequestURI().getPath().substring(5);
            byte[] body = name.equals("index.m3u8")
                    ? "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\ns0.ts\n#EXTINF:2.0,\ns1.ts\n#EXT-X-ENDLIST\n".getBytes()
                    : new byte[188 * 20];
            try {
                if (name.equals("s1.ts")) gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return server;
    }

    static DownloadTask index() {
        for (DownloadTask task : AppDatabase.get().downloadDao().findByTask(0)) if (!task.folder) return task;
        return null;
    }

    @Test
    public void episodeDownloadRunsStopsResumesAndCancels() throws Exception {
        AppDatabase.instance = null;
        CountDownLatch gate = new CountDownLatch(1);
        HttpServer server = hls(gate);
        try {
            shadowOf(App.instance).grantPermissions("android.permission.INTERNET", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
            VideoActivity video = Robolectric.buildActivity(VideoActivity.class, new Intent(App.instance, VideoActivity.class).putExtra("name", "Show")).setup().get();
            Episode episode = new Episode();
            episode.name = "Ep 1: Pilot?";
            episode.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/hls/index.m3u8";
            new VideoLoadTask(video, episode, 0).run();
            ShadowLooper.idleMainLooper();
            // P2P preparation: the session client shares the app-wide engine and cache.
            P2pClient shared = (P2pClient) P2pHolder.holder.l;
            assertNotNull(shared.p2p);
            assertSame(shared.p2p, ((P2pClient) Downloads.session.j).p2p);
            assertSame(shared.cache, ((P2pClient) Downloads.session.j).cache);
            // Shown whether or not the player's own rights check (no auth host here) answered first.
            assertTrue(ShadowToast.showedToast("已加入下载"));
            assertEquals("Ep 1_ Pilot_", index().title);

            // The downloads page prepares the same hub and keeps the rows in step with Aria.
            DownloadFragment page = SettingsJobsTest.add(video, new DownloadFragment());
            new TaskRunnable(page, 14).run();
            Wait.until(() -> index().status == 1);

            M3u8Downloader downloader = (M3u8Downloader) Downloads.session.k;
            DownloadTask task = index();
            downloader.stopTask(task);
            Wait.until(() -> downloader.refreshTask(task).status == 4);
            assertEquals(4, index().status);
            gate.countDown();
            downloader.resumeTask(task);
            Wait.until(() -> downloader.refreshTask(task).status == 2);
            DownloadTask done = index();
            DownloadEntity entity = Aria.download(App.instance).load(done.taskId).getEntity();
            assertEquals(entity.getFilePath(), done.path);
            assertEquals(entity.getCurrentProgress(), done.downloadedSize);
            assertTrue(new File(done.path).isFile());

            // The download list shows the folder and its index.
            DownloadDetailActivity list = Robolectric.buildActivity(DownloadDetailActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            assertEquals(2, list.adapter.getCount());

            // Cancel drops Aria's record and the file.
            new TaskRunnable(done, 15).run();
            Wait.until(() -> Aria.download(App.instance).getDownloadEntity(done.taskId) == null);
            assertFalse(new File(done.path).exists());
        } finally {
            gate.countDown();
            server.stop(0);
        }
    }

    @Test
    public void taskStatesFollowAriaStates() {
        M3u8Downloader downloader = new M3u8Downloader();
        DownloadTask task = new DownloadTask();
        task.status = 1;
        assertSame(task, downloader.refreshTask(task));
        assertEquals(1, task.status);
        downloader.stopTask(task);
        assertEquals(4, task.status);
        assertEquals(0, ((DownloadTask) downloader.resumeTask(task).get(0)).status);
        assertTrue(downloader.isSupportedUrl("https", "h", "https://h/a.php?f=x.m3u8"));
        assertFalse(downloader.isSupportedUrl("HTTP", "h", "HTTP://h/a.m3u8"));
        assertFalse(downloader.isSupportedUrl("ftp", "h", "ftp://h/a.m3u8"));
    }
}
