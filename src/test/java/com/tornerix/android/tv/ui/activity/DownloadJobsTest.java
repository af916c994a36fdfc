/*
 * Runs a loopback HTTP site that serves a VOD config, one title "Show" with three episodes, and
 * two-segment HLS playlists, then logs in a VIP account, opens the title from home and queues each
 * episode with the player's 下载 control. The shared CountDownLatch holds EP2's second segment so
 * that EP2 can be seen part-done, stopped and resumed before it finishes. After that, the 下载 tab
 * and the detail screen are checked, and a long click cancels the download. The RealSleepClock
 * shadow makes SystemClock.sleep a real Thread.sleep while the download progress is polled.
 */
package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.tornerix.android.tv.bean.SourceConfig;
import com.tornerix.android.tv.db.AppDatabase;

import config.SettingsManager;
import fragments.FirstTabFragment;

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
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** Episodes queued with the player's download control, from a loopback HLS source, listed under their show's folder on the 下载 tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class DownloadJobsTest {
    @Rule
    public final AuthServerRule auth = new AuthServerRule();

    // A site whose title "Show" has three episodes, EP3 without a URL, and their two-segment playlists; EP2's second
    // segment waits for the gate.
    static HttpServer site(CountDownLatch gate) throws Exception {
        // Port 0 lets the OS pick a free port, and later URLs read it back from getAddress(); the
        // cached pool lets the blocked EP2 segment wait without stalling other requests.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath(), host = "http://127.0.0.1:" + server.getAddress().getPort();
            // Any path that is not the config, the api or a playlist is treated as a segment of
            // 188*20 = 3760 bytes, so a two-segment episode totals 7520 bytes. EP3's entry ends in
            // "$" with no URL.
            byte[] body = (path.equals("/vod.json") ? "{\"sites\":[{\"key\":\"a\",\"name\":\"Site A\",\"api\":\"" + host + "/api\"}]}"
                    : path.equals("/api") ? "{\"list\":[{\"vod_id\":\"v1\",\"vod_name\":\"Show\",\"vod_play_url\":\"EP1$" + host + "/a/index.m3u8#EP2$" + host + "/b/index.m3u8#EP3$\"}]}"
                    : path.endsWith("index.m3u8") ? "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\ns0.ts\n#EXTINF:2.0,\ns1.ts\n#EXT-X-ENDLIST\n"
                    : "x".repeat(188 * 20)).getBytes();
            try {
                // Only /b/s1.ts waits, for at most 60 s. An interrupt is ignored, so the response
                // is still sent.
                if (path.equals("/b/s1.ts")) gate.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            // The Content-Length is fixed from the body, and the exchange is closed after it is
            // written.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return server;
    }

    // The rows a list shows, once a second of the app's clock has passed.
    static List<String> rows(AdapterView<?> list) {
        // Moving the app's clock on by one second gives the adapter's refresh time to run before
        // its items are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(list.getAdapter().getItem(i).toString());
        return rows;
    }

    /**
     * Looks up the DownloadTask row by fileName and returns the first match, or null once the task
     * has been cancelled.
     */
    static DownloadTask row(String title) {
        try (Cursor cursor = AppDatabase.get().getReadableDatabase().rawQuery("SELECT * FROM DownloadTask WHERE fileName = ?", new String[]{title})) {
            return cursor.moveToFirst() ? DownloadTask.from(cursor) : null;
        }
    }

    // The player's download control, once the episode plays (the player starts with the first).
    static void download(VideoActivity video, String episode) {
        Wait.until(() -> video.episode != null);
        // Only an episode that is not already playing is clicked, and the next wait makes sure the
        // switch has happened before 下载 is pressed.
        if (!video.episode.name.equals(episode)) VideoJobsTest.click(video.binding.control.episodes, episode);
        Wait.until(() -> video.episode.name.equals(episode));
        VideoJobsTest.click(video.binding.control.action.root, "下载");
    }

    @Test
    public void episodesQueuedFromThePlayerDownloadUnderTheirFolder() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        HttpServer server = site(gate);
        try {
            shadowOf(App.instance).grantPermissions("android.permission.INTERNET", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
            AppDatabase.instance = null;
            // Points the app's config at the loopback site's vod.json before home starts.
            SourceConfig.find("http://127.0.0.1:" + server.getAddress().getPort() + "/vod.json", 0);
            SettingsManager.instance.reset();
            auth.server.addAccount("dl", "dl@mail.test", "secret1");
            auth.server.setVip("dl", true);
            LoginActivity login = LoginJobsTest.open();
            LoginJobsTest.login(login, "dl", "secret1");
            Wait.until(() -> !login.inputLocked);
            // Home is built from the intent the login started, and its start-up must end before
            // the tab is read.
            MainActivity main = Member.start(VideoJobsTest.started(MainActivity.class));
            FirstTabFragment vod = (FirstTabFragment) main.getSupportManager().findFragmentByTag("android:switcher:0");
            Wait.until(() -> vod.adapter.getItemCount() == 1);
            VideoJobsTest.click(vod.mView, "Show");
            Wait.until(() -> HomeJobsTest.prompt(vod) != null);
            // Accepting the prompt starts VideoActivity, which the next line builds from that
            // started intent.
            HomeJobsTest.press((AlertDialog) HomeJobsTest.prompt(vod).mDialog, DialogInterface.BUTTON_POSITIVE);
            VideoActivity video = Robolectric.buildActivity(VideoActivity.class, VideoJobsTest.started(VideoActivity.class)).setup().get();
            VideoJobsTest.click(main.binding.navigation, "下载");
            // The 下载 tab sits at pager position 4, and its list is the fragment view's first
            // child.
            ListView tab = (ListView) ((ViewGroup) main.getSupportManager().findFragmentByTag("android:switcher:4").mView).getChildAt(0);

            // Two episodes queued from the player list under the show's folder on the 下载 tab, with their progress.
            String size = Formatter.formatShortFileSize(App.instance, 2 * 188 * 20);
            download(video, "EP1");
            assertTrue(ShadowToast.showedToast("已加入下载"));
            // Both of EP1's segments download, so the folder row "Show" has one 100% episode at
            // the formatted 7520 bytes.
            Wait.until(() -> rows(tab).equals(List.of("Show", "EP1  100%  " + size)));
            download(video, "EP2");
            // EP2 has one of its two segments, so it shows 50%; the rows are the folder, EP1 and
            // EP2.
            Wait.until(() -> rows(tab).size() == 3 && rows(tab).get(2).startsWith("EP2  50%"));
            download(video, "EP3");
            // EP3 has no URL, so its task can't be created and only a failure toast follows.
            assertTrue(ShadowToast.showedToast("下载任务创建失败"));

            // The folder opens its detail screen, listing exactly its episodes.
            tab.performItemClick(null, 0, 0);
            DownloadDetailActivity detail = Robolectric.buildActivity(DownloadDetailActivity.class, VideoJobsTest.started(DownloadDetailActivity.class)).setup().get();
            GridView grid = (GridView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
            // Each row's name is the text before its first double space, which drops the progress
            // and size.
            assertEquals(List.of("EP1", "EP2"), rows(grid).stream().map(row -> row.substring(0, row.indexOf("  "))).toList());

            // A click stops a running episode and resumes a stopped one, which then completes with its size.
            grid.performItemClick(null, 1, 0);
            // Captured while the row still exists, because taskId and path are used after the
            // cancel deletes it.
            DownloadTask second = row("EP2");
            assertEquals(4, second.status);
            Wait.until(() -> Aria.download(App.instance).load(second.taskId).getEntity().getState() == 2);
            // The gate is opened only after Aria reports the stop, so that the resumed task, and
            // not the stopped one, fetches s1.
            gate.countDown();
            grid.performItemClick(null, 1, 0);
            Wait.until(() -> rows(tab).get(2).equals("EP2  100%  " + size));

            // A long click cancels: Aria drops the file, and the row goes.
            assertTrue(new File(second.path).isFile());
            // Position 1 is EP2, matching the click positions above.
            grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 0);
            Wait.until(() -> !new File(second.path).exists());
            assertNull(row("EP2"));
            assertEquals(1, rows(grid).size());
            // The tab keeps the folder and EP1, and the grid keeps EP1 only.
            assertEquals(2, rows(tab).size());
        } finally {
            // Releases any server thread still blocked on s1, since stop(0) does not wait for
            // handlers.
            gate.countDown();
            server.stop(0);
        }
    }
}
