package com.tornerix.android.tv.ui.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.github.catvod.utils.Hash;
import com.github.catvod.utils.Prefs;
import com.sun.net.httpserver.HttpServer;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.AuthServerRule;
import com.tornerix.android.tv.Member;
import com.tornerix.android.tv.R;
import com.tornerix.android.tv.Wait;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.activity.LiveActivity;
import com.tornerix.android.tv.ui.activity.MainActivity;

import app.fragment.CaptionFragment;
import app.fragment.MenuFragment;
import app.fragment.PlayerSettingFragment;
import app.holder.DispatchHolderTest;
import authserver.AuthServer;
import config.SessionHolder;
import config.SettingsManager;
import fragments.SecondTabFragment;
import settings.AdvancedFragment;
import settings.SettingFragment;
import settings.SystemFragment;
import settings.TipsFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** The 设置 tab's pages, reached from the launcher: home, 设置 → 账号 → login, home again, then the tab's rows, dialogs and long presses. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    @Rule
    public final AuthServerRule auth = new AuthServerRule();
    // The User-Agent of each config request.
    static final List<String> agents = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        AppDatabase.instance = null;
        SettingsManager.instance.reset();
        agents.clear();
    }

    // A config host on loopback serving one site (and the given spider spec), for any path.
    public static HttpServer configHost(String spider) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            agents.add(ex.getRequestHeaders().getFirst("User-Agent"));
            byte[] body = ("{\"spider\":\"" + spider + "\",\"sites\":[{\"key\":\"a\",\"name\":\"Site A\"}]}").getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return server;
    }

    public static HttpServer configHost() throws Exception {
        return configHost("");
    }

    // Logs in from home's 设置 → 账号; home opens again, and its 设置 button shows the tab.
    public static SecondTabFragment openSettings(AuthServer server) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Member.home(server, "setter")).setup().get();
        // Home's own config load has ended: no config is set yet.
        Wait.until(() -> ShadowToast.showedToast("请设置配置地址"));
        main.binding.navigation.findViewById(R.id.setting).performClick();
        return (SecondTabFragment) main.getSupportManager().findFragmentByTag("android:switcher:1");
    }

    public static <T> T page(SecondTabFragment tab, Class<T> type) {
        for (Fragment page : tab.A().c.getAddedFragments()) if (type.isInstance(page)) return type.cast(page);
        throw new AssertionError(type.getName());
    }

    // Types into the latest dialog's field and confirms it.
    public static void confirm(String text) {
        Member.input().setText(text);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    // The config menu's item, opened from the menu page's button.
    public static void menu(SecondTabFragment tab, String item) {
        page(tab, MenuFragment.class).button.performClick();
        Member.find(item).performClick();
    }

    @Test
    public void configAddressMenuAndPlugin() throws Exception {
        // The config names a spider jar; a verified copy is already cached, so it loads without its host.
        byte[] jar = "PK\u0005\u0006 spider jar".getBytes();
        String spec = "https://127.0.0.1:1/spider.jar;md5;" + DispatchHolderTest.md5(jar);
        Files.write(new File(Prefs.jarDir(), Hash.md5(spec) + ".jar").toPath(), jar);
        HttpServer server = configHost(spec);
        try {
            SecondTabFragment tab = openSettings(auth.server);
            SettingFragment settings = page(tab, SettingFragment.class);
            settings.binding.url.performClick();
            confirm("");
            Wait.until(() -> Member.find("请设置配置地址") != null);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/vod.json";
            settings.binding.url.performClick();
            confirm(url);
            Wait.until(() -> SettingsManager.instance.getCurrent() != null);
            assertEquals("Site A", SettingsManager.instance.getCurrent().getName());
            assertEquals(url, SettingsManager.getSavedUrl(0));
            assertTrue(((java.util.Map) SettingsManager.instance.plugins.primary).get(Hash.md5(spec)) instanceof dalvik.system.DexClassLoader);
            // A long press on the menu page reloads the config (MenuTask).
            int requests = agents.size();
            page(tab, MenuFragment.class).button.performLongClick();
            Wait.until(() -> agents.size() == requests + 1);

            // The menu's file items: the picked file becomes the VOD (0) or live (2) config.
            File vod = new File(App.instance.getCacheDir(), "vod.json");
            Files.writeString(vod.toPath(), "{\"sites\":[{\"name\":\"Site F\"}]}");
            MainActivity main = (MainActivity) tab.x();
            menu(tab, "本地点播配置");
            Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(vod)));
            Wait.until(() -> "Site F".equals(SettingsManager.instance.getCurrent().getName()));
            menu(tab, "本地直播配置");
            pick = shadowOf(main).getNextStartedActivityForResult().intent;
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(vod)));
            Wait.until(() -> Uri.fromFile(vod).toString().equals(SessionHolder.instance.getCurrent().getUrl()));
            // Restore from backup: none yet, then one made before the configs were dropped.
            menu(tab, "从备份恢复");
            Wait.until(() -> ShadowToast.showedToast("没有找到备份"));
            AppDatabase.get().close();
            File backup = new File(App.instance.getFilesDir(), "backup/tv.db");
            backup.getParentFile().mkdirs();
            Files.copy(App.instance.getDatabasePath("tv.db").toPath(), backup.toPath());
            AppDatabase.get().getWritableDatabase().delete("Config", null, null);
            SettingsManager.instance.reset();
            menu(tab, "从备份恢复");
            Wait.until(() -> SettingsManager.instance.getCurrent() != null);
            assertEquals(Uri.fromFile(vod).toString(), SettingsManager.getSavedUrl(0));
            // The restore ran under the spinner, which the reloaded config took down.
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.progress));
            Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void userAgentThenReset() throws Exception {
        HttpServer server = configHost();
        try {
            SecondTabFragment tab = openSettings(auth.server);
            page(tab, SettingFragment.class).binding.url.performClick();
            confirm("http://127.0.0.1:" + server.getAddress().getPort() + "/vod.json");
            Wait.until(() -> agents.size() == 1);
            assertTrue(agents.get(0).startsWith("okhttp/"));
            AdvancedFragment advanced = page(tab, AdvancedFragment.class);
            // A preset fills the field with the cursor at its end; saving keeps it and the config requests send it.
            advanced.binding.uaText.performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            EditText input = (EditText) Member.find(dialog.getWindow().getDecorView(), null);
            Member.find("预设").performClick();
            Member.find(UserAgents.get(2)).performClick();
            assertEquals(UserAgents.get(2), input.getText().toString());
            assertEquals(UserAgents.get(2).length(), input.getSelectionStart());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(UserAgents.get(2), advanced.binding.uaText.getText().toString());
            page(tab, MenuFragment.class).button.performLongClick();
            Wait.until(() -> agents.size() == 2);
            assertEquals(UserAgents.get(2), agents.get(1));
            // Typed text is trimmed; cancel keeps what was saved; an empty agent sends the default one.
            advanced.binding.uaText.performClick();
            confirm("  MyAgent/1.0 ");
            assertEquals("MyAgent/1.0", Prefs.getString("ua", ""));
            advanced.binding.uaText.performClick();
            Member.input().setText("Other");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("MyAgent/1.0", advanced.binding.uaText.getText().toString());
            page(tab, MenuFragment.class).button.performLongClick();
            Wait.until(() -> agents.size() == 3);
            assertEquals("MyAgent/1.0", agents.get(2));
            advanced.binding.uaText.performClick();
            confirm(" ");
            page(tab, MenuFragment.class).button.performLongClick();
            Wait.until(() -> agents.size() == 4);
            assertTrue(agents.get(3).startsWith("okhttp/"));

            // Reset: settings go back to their defaults, the account stays, the config reloads.
            Prefs.put("MyAgent/1.0", "ua");
            page(tab, SettingFragment.class).binding.reset.performClick();
            Wait.until(() -> ShadowToast.showedToast("设置已恢复默认"));
            assertEquals("", Prefs.getString("ua", ""));
            assertFalse(Prefs.getString("auth_token", "").isEmpty());
            assertEquals("Site A", SettingsManager.instance.getCurrent().getName());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void longPressesTipsAndRestart() {
        Prefs.put(2.5f, "play_speed");
        SecondTabFragment tab = openSettings(auth.server);
        MainActivity main = (MainActivity) tab.x();
        // Home's live entry: a long press pins a launcher shortcut to the live screen.
        assertTrue(main.binding.navigation.findViewById(R.id.live).performLongClick());
        List<ShortcutInfo> pinned = main.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(main.getString(R.string.shortcut_live), pinned.get(0).getId());
        assertEquals(LiveActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
        // Player settings: a long press puts the speed back to 1.0.
        PlayerSettingFragment player = page(tab, PlayerSettingFragment.class);
        assertEquals("2.50x", player.binding.speed.getText().toString());
        assertTrue(player.binding.speed.performLongClick());
        assertEquals("1.00x", player.binding.speed.getText().toString());
        assertEquals(1.0f, Prefs.getFloat("play_speed", 0f), 0f);
        // Captions: the system caption settings open only where some screen offers them.
        View caption = page(tab, CaptionFragment.class).mView;
        shadowOf(main).getNextStartedActivity();
        assertFalse(caption.performLongClick());
        assertNull(shadowOf(main).getNextStartedActivity());
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "CaptioningSettings";
        shadowOf(App.instance.getPackageManager()).addResolveInfoForIntent(new Intent("android.settings.CAPTIONING_SETTINGS"), info);
        assertTrue(caption.performLongClick());
        assertEquals("android.settings.CAPTIONING_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        // Tips: one of the tips shows and changes every 10 s.
        TipsFragment tips = page(tab, TipsFragment.class);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 6; i++) {
            shown.add(tips.binding.tipText.getText().toString());
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        }
        assertTrue(Arrays.asList(main.getResources().getStringArray(R.array.tips)).containsAll(shown));
        assertTrue(shown.size() > 1);

        // Restart: the launcher opens as a fresh task, then the process exits.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            page(tab, SystemFragment.class).restart.performClick();
            throw new AssertionError("did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
