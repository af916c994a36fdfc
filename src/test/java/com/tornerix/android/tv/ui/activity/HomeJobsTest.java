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

import com.sun.net.httpserver.HttpServer;
import com.tornerix.android.tv.AuthServerRule;
import com.tornerix.android.tv.Member;
import com.tornerix.android.tv.Wait;
import com.tornerix.android.tv.bean.SourceConfig;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.dialog.LoginPromptDialog;

import app.auth.AuthSession;
import app.util.QrCodeUtil;
import config.SessionHolder;
import config.SettingsManager;
import fragments.FirstTabFragment;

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
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The home screen from the launcher: its start-up config loads, the 点播 tab's titles under their playback check, the exit confirmation, and the LAN server peers send configs to. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Rule
    public final AuthServerRule auth = new AuthServerRule();
    HttpServer site;
    String base;

    @Before
    public void setUp() throws Exception {
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String body = path.equals("/vod.json") ? "{\"sites\":[{\"key\":\"a\",\"name\":\"Site A\",\"api\":\"" + base + "/api\"},{\"key\":\"b\",\"name\":\"Site B\"}]}"
                    : path.equals("/api") ? "{\"list\":[{\"vod_id\":\"v1\",\"vod_name\":\"Show\"},{\"vod_id\":\"v2\",\"vod_name\":\"Film\"}]}"
                    : path.equals("/other.json") ? "{\"sites\":[{\"key\":\"c\",\"name\":\"Site C\"}]}"
                    : path.equals("/live.txt") ? "tvbus://news\ntvbus://sports\n" : null;
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        site.start();
        base = "http://127.0.0.1:" + site.getAddress().getPort();
        AppDatabase.instance = null;
        SourceConfig.find(base + "/vod.json", 0);
        SettingsManager.instance.reset();
    }

    @After
    public void tearDown() {
        site.stop(0);
    }

    // Home as the login opens it; its tab lists the site's titles once the device config has come.
    MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, VideoJobsTest.started(MainActivity.class)).setup().get();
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
    public void startLoadsTheLiveConfigTheDeviceConfigNames() throws Exception {
        // A live config address that answers nothing: the start-up load says so and home goes on.
        auth.server.system.put("live_config_url", base + "/gone.txt");
        Member.login(auth.server, "olga", false);
        MainActivity main = home();
        Wait.until(() -> ShadowToast.showedToast("直播配置加载失败，已保留原选择"));
        assertEquals("Site A", tab(main).site.getText().toString());
        assertEquals(2, SettingsManager.instance.getItems().size());
        // Next start, with no live config chosen yet: the device config's live config is loaded.
        AppDatabase.get().getWritableDatabase().delete("Config", "type = 1", null);
        auth.server.system.put("live_config_url", base + "/live.txt");
        Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        Wait.until(() -> SessionHolder.instance.getCurrent().json != null);
        assertEquals(base + "/live.txt", SessionHolder.instance.getCurrent().getUrl());
        assertEquals("tvbus://news\ntvbus://sports\n", SessionHolder.instance.getCurrent().json);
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
