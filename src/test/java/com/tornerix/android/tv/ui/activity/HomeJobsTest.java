package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.github.catvod.utils.Prefs;
import com.sun.net.httpserver.HttpServer;
import com.tornerix.android.tv.AuthServerRule;
import com.tornerix.android.tv.Member;
import com.tornerix.android.tv.R;
import com.tornerix.android.tv.Wait;
import com.tornerix.android.tv.bean.Bookmark;
import com.tornerix.android.tv.bean.SourceConfig;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.dialog.LoginPromptDialog;
import com.tornerix.android.tv.ui.dialog.SettingsJobsTest;

import app.auth.AuthSession;
import app.fragment.MenuFragment;
import app.fragment.PlayerSettingFragment;
import app.util.QrCodeUtil;
import config.SessionHolder;
import config.Settings;
import config.SettingsManager;
import fragments.FirstTabFragment;
import fragments.SecondTabFragment;
import settings.AdvancedFragment;
import settings.SettingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The home screen from the launcher: its start-up config loads, the 点播 tab's titles under their playback check, configs loaded from 设置, favourites of every config, the exit confirmation, and the LAN server peers send configs to. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Rule
    public final AuthServerRule auth = new AuthServerRule();
    HttpServer site;
    String base;

    @Before
    public void setUp() throws Exception {
        site = VideoJobsTest.serve(ex -> {
            String path = ex.getRequestURI().getPath();
            try {
                if (path.equals("/slow")) Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return path.equals("/vod.json") ? "{\"sites\":[{\"key\":\"a\",\"name\":\"Site A\",\"api\":\"" + base + "/api\"},{\"key\":\"b\",\"name\":\"Site B\"},{\"key\":\"d\",\"name\":\"Site D\",\"api\":\"" + base + "/slow\"}]}"
                    : path.equals("/api") ? "{\"list\":[{\"vod_id\":\"v1\",\"vod_name\":\"Show\"},{\"vod_id\":\"v2\",\"vod_name\":\"Film\"}]}"
                    : path.equals("/other.json") ? "{\"sites\":[{\"key\":\"c\",\"name\":\"Site C\",\"api\":\"" + base + "/c\"}]}"
                    : path.equals("/c") || path.equals("/slow") ? "{\"list\":[{\"vod_id\":\"c1\",\"vod_name\":\"Clip\"}]}"
                    : path.equals("/live.txt") ? "tvbus://news\ntvbus://sports\n" : null;
        });
        base = "http://127.0.0.1:" + site.getAddress().getPort();
    }

    @After
    public void tearDown() {
        site.stop(0);
    }

    // Home as the login opens it; its tab lists the site's titles once its start-up has ended.
    MainActivity home() {
        MainActivity main = Member.start(VideoJobsTest.started(MainActivity.class));
        FirstTabFragment tab = tab(main);
        Wait.until(() -> tab.items.size() == 2);
        return main;
    }

    static FirstTabFragment tab(MainActivity main) {
        return (FirstTabFragment) main.getSupportManager().findFragmentByTag("android:switcher:0");
    }

    // The prompt the tab shows once a title's check passes, or null.
    static LoginPromptDialog prompt(FirstTabFragment tab) {
        return (LoginPromptDialog) tab.A().c.getAddedFragments().stream().filter(f -> f instanceof LoginPromptDialog).findFirst().orElse(null);
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startLoadsTheConfigsTheDeviceConfigNames() throws Exception {
        // A live config address that answers nothing: the start-up load says so and home goes on. The saved VOD config comes first.
        auth.server.system.put("live_config_url", base + "/gone.txt").put("vod_config_url", base + "/other.json");
        Member.login(auth.server, "olga", false);
        MainActivity main = home();
        Wait.until(() -> ShadowToast.showedToast("直播配置加载失败，已保留原选择"));
        assertEquals("Site A", tab(main).site.getText().toString());
        assertEquals(3, SettingsManager.instance.getItems().size());
        // Next start, with no config chosen yet: the device config's VOD and live configs are loaded.
        AppDatabase.get().getWritableDatabase().delete("Config", null, null);
        auth.server.system.put("live_config_url", base + "/live.txt");
        FirstTabFragment tab = tab(Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get());
        Wait.until(() -> SessionHolder.instance.getCurrent().json != null);
        assertEquals(base + "/live.txt", SessionHolder.instance.getCurrent().getUrl());
        assertEquals("tvbus://news\ntvbus://sports\n", SessionHolder.instance.getCurrent().json);
        Wait.until(() -> Member.find(tab.mView, "Clip") != null);
        assertEquals(base + "/other.json", SettingsManager.getSavedUrl(0));
    }

    @Test
    public void titlesOpenOnlyOnceTheirCheckPassesAndBackAsksBeforeLeaving() {
        Member.login(auth.server, "pia", false);
        MainActivity main = home();
        FirstTabFragment tab = tab(main);
        // Unpaid: refused with the reason, the login screen opens and the title waits there.
        VideoJobsTest.click(tab.mView, "Show");
        Wait.until(() -> tab.pendingAction != null);
        assertEquals("需要开通会员后播放", ShadowToast.getTextOfLatestToast());
        assertEquals("SUBSCRIPTION_REQUIRED", VideoJobsTest.started(LoginActivity.class).getStringExtra("access_reason"));
        assertNull(VideoJobsTest.started(VideoActivity.class));

        // VIP: each title's check passes, its prompt shows, and 播放 opens it.
        auth.server.setVip("pia", true);
        for (String[] title : new String[][]{{"Show", "v1"}, {"Film", "v2"}}) {
            VideoJobsTest.click(tab.mView, title[0]);
            Wait.until(() -> prompt(tab) != null);
            assertNull(tab.pendingAction);
            press((AlertDialog) prompt(tab).mDialog, DialogInterface.BUTTON_POSITIVE);
            assertNull(prompt(tab));
            assertEquals(title[1], VideoJobsTest.started(VideoActivity.class).getStringExtra("id"));
        }

        // A slow site picked, then one whose titles can't be fetched: neither the previous site's titles nor the slow site's late ones are listed.
        VideoJobsTest.click(tab.site, "Site A");
        VideoJobsTest.click(VideoJobsTest.dialog(), "Site D");
        VideoJobsTest.click(tab.site, "Site D");
        VideoJobsTest.click(VideoJobsTest.dialog(), "Site B");
        long late = System.currentTimeMillis() + 1500;
        Wait.until(() -> System.currentTimeMillis() > late);
        assertEquals("Site B", tab.site.getText().toString());
        assertTrue(tab.items.isEmpty());

        // Back asks first: 取消 stays (and asks again next time), back on the question leaves.
        main.onBackPressed();
        assertNotNull(Member.find("确定退出"));
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        again.onBackPressed();
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(again.isFinishing());
    }

    @Test
    public void configsLoadedFromSettingsAreListedAndTheResetShowsItsValues() throws Exception {
        Prefs.put("MyAgent/1.0", "ua");
        Prefs.put(2.5f, "play_speed");
        Prefs.prefs().edit().putBoolean("site_search", true).apply();
        Member.login(auth.server, "tess", false);
        MainActivity main = home();
        FirstTabFragment vod = tab(main);
        main.binding.navigation.findViewById(R.id.setting).performClick();
        SecondTabFragment settings = (SecondTabFragment) main.getSupportManager().findFragmentByTag("android:switcher:1");
        SettingFragment page = SettingsJobsTest.page(settings, SettingFragment.class);
        // Another site picked, the menu page's reload and then the settings reset list the config's first site again.
        for (Runnable reload : new Runnable[]{() -> SettingsJobsTest.page(settings, MenuFragment.class).button.performLongClick(), page.binding.reset::performClick}) {
            main.binding.navigation.findViewById(R.id.vod).performClick();
            VideoJobsTest.click(vod.site, "Site A");
            VideoJobsTest.click(VideoJobsTest.dialog(), "Site B");
            main.binding.navigation.findViewById(R.id.setting).performClick();
            reload.run();
            Wait.until(() -> "Site A".equals(vod.site.getText().toString()) && vod.items.size() == 2);
        }
        // The reset's pages show the default values.
        assertEquals("", SettingsJobsTest.page(settings, AdvancedFragment.class).binding.uaText.getText().toString());
        assertEquals("1.00x", SettingsJobsTest.page(settings, PlayerSettingFragment.class).binding.speed.getText().toString());
        assertEquals("站点搜索：关", page.search.getText().toString());
        // A config set as the 点播配置地址 lists its site's titles.
        page.binding.url.performClick();
        SettingsJobsTest.confirm(base + "/other.json");
        Wait.until(() -> "Site C".equals(vod.site.getText().toString()) && vod.items.size() == 1);
        // A mistyped address fails: the config before stays listed, current (history and favourites go under its id) and saved for the next start.
        int other = Settings.currentId();
        page.binding.url.performClick();
        SettingsJobsTest.confirm(base + "/typo.json");
        Wait.until(() -> Member.find("获取配置失败，请检查地址或网络") != null);
        assertEquals(other, Settings.currentId());
        assertEquals(base + "/other.json", SettingsManager.getSavedUrl(0));
        assertEquals("Site C", vod.site.getText().toString());
        assertEquals(1, vod.items.size());
    }

    @Test
    public void favouritesOfEveryConfigOpenOnceTheirConfigIsLoaded() throws Exception {
        Member.login(auth.server, "vera", false);
        MainActivity main = home();
        // Favourites of another config and of one whose host answers nothing.
        for (String[] row : new String[][]{{"/other.json", "c@@@c1", "Clip"}, {"/gone.json", "x@@@x1", "Lost"}}) {
            Bookmark keep = new Bookmark();
            keep.cid = SourceConfig.find(base + row[0], 0).id;
            keep.key = row[1] + "@@@" + keep.cid;
            keep.vodName = row[2];
            keep.save(AppDatabase.get().getWritableDatabase());
        }
        VideoJobsTest.click(tab(main).mView, "我的收藏");
        View keeps = Robolectric.buildActivity(KeepActivity.class, VideoJobsTest.started(KeepActivity.class)).setup().get().getWindow().getDecorView();
        VideoJobsTest.click(keeps, "Lost");
        Wait.until(() -> ShadowToast.showedToast("配置加载失败 HTTP 404"));
        assertNull(VideoJobsTest.started(VideoActivity.class));
        // Another config's favourite: its config loads, then the player opens the title on its site.
        VideoJobsTest.click(keeps, "Clip");
        Intent[] player = new Intent[1];
        Wait.until(() -> (player[0] = VideoJobsTest.started(VideoActivity.class)) != null);
        assertEquals("c", player[0].getStringExtra("key"));
        assertEquals("c1", player[0].getStringExtra("id"));
        assertEquals("Site C", tab(main).site.getText().toString());
    }

    // A peer's request to this device's server (a form posts it): the answer, or the refusal's status.
    static String peer(String path, String form) throws IOException {
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:9978" + path);
        if (form != null) request.post(RequestBody.create(form, MediaType.get("application/x-www-form-urlencoded")));
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.isSuccessful() ? response.body().string() : String.valueOf(response.code());
        }
    }

    @Test
    public void peersSendConfigsToTheServerWhileHomeIsOpen() throws Exception {
        Member.login(auth.server, "rosa", false);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, VideoJobsTest.started(MainActivity.class)).setup();
        FirstTabFragment tab = tab(screen.get());
        Wait.until(() -> tab.items.size() == 2);
        // A peer's sweep reads this device's card; a transmit without a url is refused.
        assertEquals(AuthSession.getDeviceUuid(), new JSONObject(peer("/device", null)).getString("uuid"));
        assertEquals("400", peer("/action?do=transmit&type=vod_config", ""));
        // A VOD config loads under the spinner, and the tab shows its site.
        peer("/action?do=transmit&type=vod_config", "url=" + base + "/other.json");
        Wait.until(() -> "Site C".equals(tab.site.getText().toString()));
        assertSame(QrCodeUtil.notifier.payload, ShadowDialog.getLatestDialog());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A live config loads, then the live screen opens.
        peer("/action?do=transmit&type=live_config", "url=" + base + "/live.txt");
        Wait.until(() -> VideoJobsTest.started(LiveActivity.class) != null);
        assertEquals("tvbus://news\ntvbus://sports\n", SessionHolder.instance.getCurrent().json);
        // Home closed: the server stops.
        screen.destroy();
        ShadowLooper.idleMainLooper();
        assertThrows(IOException.class, () -> peer("/device", null));
    }
}
