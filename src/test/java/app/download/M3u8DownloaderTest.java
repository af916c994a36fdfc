package app.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.arialyy.aria.core.Aria;
import com.sun.net.httpserver.HttpServer;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.AuthServerRule;
import com.tornerix.android.tv.Member;
import com.tornerix.android.tv.RealSleepClock;
import com.tornerix.android.tv.Wait;
import com.tornerix.android.tv.bean.DownloadTask;
import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.activity.DownloadDetailActivity;
import com.tornerix.android.tv.ui.activity.MainActivity;
import com.tornerix.android.tv.ui.activity.VideoActivity;

import app.login.listener.VideoLoadTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Episodes queued from the player download under their show's folder on the 下载 tab, from a loopback HLS source. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class M3u8DownloaderTest {
    @Rule
    public final AuthServerRule auth = new AuthServerRule();

    // Two-segment playlists under /a/ and /b/; b's second segment waits for the gate.
    static HttpServer hls(CountDownLatch gate) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] body = path.endsWith("index.m3u8")
                    ? "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\ns0.ts\n#EXTINF:2.0,\ns1.ts\n#EXT-X-ENDLIST\n".getBytes()
                    : new byte[188 * 20];
            try {
                if (path.equals("/b/s1.ts")) gate.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return server;
    }

    // The rows a list shows, once a second of the app's clock has passed.
    static List<String> rows(AdapterView<?> list) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getItem(i).toString());
        return rows;
    }

    static DownloadTask row(String title) {
        try (Cursor cursor = AppDatabase.get().getReadableDatabase().rawQuery("SELECT * FROM DownloadTask WHERE fileName = ?", new String[]{title})) {
            return cursor.moveToFirst() ? DownloadTask.from(cursor) : null;
        }
    }

    static void queue(VideoActivity video, String name, String url) {
        Episode episode = new Episode();
        episode.name = name;
        episode.url = url;
        new VideoLoadTask(video, episode, 0).run();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void episodesDownloadUnderTheirFolderAndCancel() throws Exception {
        AppDatabase.instance = null;
        CountDownLatch gate = new CountDownLatch(1);
        HttpServer server = hls(gate);
        try {
            shadowOf(App.instance).grantPermissions("android.permission.INTERNET", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
            Member.login(auth.server, "dl", false);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(App.instance).getNextStartedActivity()).setup().get();
            Member.find(main.binding.navigation, "下载").performClick();
            ListView tab = (ListView) ((ViewGroup) main.getSupportManager().findFragmentByTag("android:switcher:4").mView).getChildAt(0);

            // Two episodes queued from the player list under the show's folder on the 下载 tab, with their progress.
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            VideoActivity video = Robolectric.buildActivity(VideoActivity.class, new Intent(App.instance, VideoActivity.class).putExtra("name", "Show")).setup().get();
            String size = Formatter.formatShortFileSize(App.instance, 2 * 188 * 20);
            queue(video, "Ep 1: Pilot?", base + "/a/index.m3u8");
            assertTrue(ShadowToast.showedToast("已加入下载"));
            Wait.until(() -> rows(tab).equals(List.of("Show", "Ep 1_ Pilot_  100%  " + size)));
            queue(video, "Ep 2", base + "/b/index.m3u8");
            Wait.until(() -> rows(tab).size() == 3 && rows(tab).get(2).startsWith("Ep 2  50%"));

            queue(video, "Ep 3", "");
            assertTrue(ShadowToast.showedToast("下载任务创建失败"));

            // The folder opens its detail screen, listing exactly its episodes.
            tab.performItemClick(null, 0, 0);
            DownloadDetailActivity detail = Robolectric.buildActivity(DownloadDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            GridView grid = (GridView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(List.of("Ep 1_ Pilot_", "Ep 2"), rows(grid).stream().map(row -> row.substring(0, row.indexOf("  "))).toList());

            // A click stops a running episode and resumes a stopped one, which then completes with its size.
            grid.performItemClick(null, 1, 0);
            DownloadTask second = row("Ep 2");
            assertEquals(4, second.status);
            Wait.until(() -> Aria.download(App.instance).load(second.taskId).getEntity().getState() == 2);
            gate.countDown();
            grid.performItemClick(null, 1, 0);
            Wait.until(() -> rows(tab).get(2).equals("Ep 2  100%  " + size));

            // A long click cancels: Aria drops the file, and the row goes.
            assertTrue(new File(second.path).isFile());
            grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 0);
            Wait.until(() -> !new File(second.path).exists());
            assertNull(row("Ep 2"));
            assertEquals(1, rows(grid).size());
            assertEquals(2, rows(tab).size());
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
