package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.github.catvod.utils.b_2;
import com.sun.net.httpserver.HttpServer;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.AuthServerRule;
import com.tornerix.android.tv.Member;
import com.tornerix.android.tv.Wait;
import com.tornerix.android.tv.bean.SourceConfig;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.dialog.CastDialog;
import com.tornerix.android.tv.ui.dialog.TrackDialog;

import config.SettingsManager;
import fragments.FirstTabFragment;

import org.fourthline.cling.registry.Registry;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The player, from the launcher: login, the home tab's title (or a favourite, or history), its episodes under the playback check, and its controls. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    static final String MASTER = "#EXTM3U\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",LANGUAGE=\"en\",NAME=\"English\",CHANNELS=\"2\",URI=\"en.m3u8\"\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",LANGUAGE=\"fr\",NAME=\"French\",CHANNELS=\"6\",URI=\"fr.m3u8\"\n"
            + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"s\",LANGUAGE=\"zh\",NAME=\"CC\",URI=\"zh.m3u8\"\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,CODECS=\"avc1.64001f\",AUDIO=\"a\"\nlow.m3u8\n";
    static final String MEDIA = "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\ns0.ts\n#EXT-X-ENDLIST\n";

    @Rule
    public final AuthServerRule auth = new AuthServerRule();
    private HttpServer site;
    private String base;

    @Before
    public void setUp() throws Exception {
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.setExecutor(Executors.newCachedThreadPool());
        site.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String body = path.equals("/vod.json") ? "{\"sites\":[{\"key\":\"a\",\"name\":\"Site A\",\"api\":\"" + base + "/api\"}]}"
                    : path.equals("/api") ? "{\"list\":[{\"vod_id\":\"v1\",\"vod_name\":\"Show\",\"vod_play_url\":\"EP1$" + base + "/ep1.m3u8#EP2$" + base + "/ep2.m3u8\"}]}"
                    : path.startsWith("/ep") ? MASTER : path.endsWith(".m3u8") ? MEDIA : "x".repeat(188);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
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

    /** The next screen the app started of this type. */
    static Intent started(Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    static void click(View root, String text) {
        Member.find(root, text).performClick();
        ShadowLooper.idleMainLooper();
    }

    MainActivity home;

    // Launcher → login; home opens with this intent.
    Intent logIn(String user, boolean vip) {
        auth.server.addAccount(user, user + "@mail.test", "secret1");
        auth.server.setVip(user, vip);
        LoginActivity login = LoginJobsTest.open();
        LoginJobsTest.login(login, user, "secret1");
        Wait.until(() -> !login.inputLocked);
        return started(MainActivity.class);
    }

    // Launcher → login → home → the site's title, past its check's prompt → player.
    VideoActivity openPlayer(String user, boolean vip) {
        home = Robolectric.buildActivity(MainActivity.class, logIn(user, vip)).setup().get();
        FirstTabFragment tab = (FirstTabFragment) home.getSupportManager().findFragmentByTag("android:switcher:0");
        Wait.until(() -> tab.adapter.getItemCount() == 1);
        assertEquals("Site A", tab.site.getText().toString());
        click(tab.mView, "Show");
        Wait.until(() -> HomeJobsTest.prompt(tab) != null);
        HomeJobsTest.press((AlertDialog) HomeJobsTest.prompt(tab).mDialog, DialogInterface.BUTTON_POSITIVE);
        return Robolectric.buildActivity(VideoActivity.class, started(VideoActivity.class)).setup().get();
    }

    static void playing(VideoActivity video, String episode) {
        Wait.until(() -> video.player.isPlaying() && video.player.exoPlayer.uri.endsWith(episode));
    }

    static <T> T fragment(VideoActivity video, Class<T> type) {
        Object last = null;
        for (Fragment fragment : video.getSupportManager().c.getAddedFragments()) if (type.isInstance(fragment)) last = fragment;
        return type.cast(last);
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void homeFavouritesAndHistoryOpenThePlayerWhichPlaysEpisodesInTurn() {
        VideoActivity video = openPlayer("ivy", true);
        assertEquals("Show", video.binding.name.getText().toString());
        playing(video, "/ep1.m3u8");
        click(video.binding.control.episodes, "EP2");
        playing(video, "/ep2.m3u8");
        assertEquals("Show-EP2", app.state.PlaybackState.current.title);
        click(video.binding.control.action.root, "收藏");
        assertEquals("已收藏", LoginJobsTest.toast());

        // History resumes the last episode; a favourite opens the title (TaskCallback 2).
        FirstTabFragment tab = (FirstTabFragment) home.getSupportManager().findFragmentByTag("android:switcher:0");
        click(tab.mView, "历史记录");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, started(HistoryActivity.class)).setup().get();
        click(history.getWindow().getDecorView(), "Show");
        playing(Robolectric.buildActivity(VideoActivity.class, started(VideoActivity.class)).setup().get(), "/ep2.m3u8");
        click(tab.mView, "我的收藏");
        KeepActivity keep = Robolectric.buildActivity(KeepActivity.class, started(KeepActivity.class)).setup().get();
        click(keep.getWindow().getDecorView(), "Show");
        Intent intent = started(VideoActivity.class);
        assertEquals("a", intent.getStringExtra("key"));
        assertEquals("v1", intent.getStringExtra("id"));
    }

    @Test
    public void memberOnlyTitleIsRefusedForAnUnpaidAccount() {
        // A link handed to the app opens the player past the home tab's check (HomeJobsTest); the player's own check refuses it.
        Robolectric.buildActivity(MainActivity.class, logIn("jay", false).setAction(Intent.ACTION_VIEW).setData(Uri.parse(base + "/ep1.m3u8"))).setup();
        Intent[] player = new Intent[1];
        Wait.until(() -> (player[0] = started(VideoActivity.class)) != null);
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, player[0]).setup().get();
        Wait.until(() -> video.needLogin);
        assertEquals(null, video.pendingAuth);
        assertEquals("SUBSCRIPTION_REQUIRED", started(LoginActivity.class).getStringExtra("access_reason"));
        assertFalse(video.player.isPlaying());
    }

    @Test
    public void tracksSpeedAndSubtitlesFromThePlayer() {
        VideoActivity video = openPlayer("kim", true);
        playing(video, "/ep1.m3u8");
        View action = video.binding.control.action.root;
        for (String track : new String[]{"French", "English"}) {
            click(action, "音轨");
            click(dialog(), track);
            assertTrue(LoginJobsTest.toast(), LoginJobsTest.toast().contains(track));
            click(action, "音轨");
            assertTrue(((CheckedTextView) Member.find(dialog(), track)).isChecked());
            fragment(video, TrackDialog.class).u0();
        }

        click(action, "1.00");
        assertEquals(View.GONE, video.binding.control.root.getVisibility());
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, video.binding.control.root.getVisibility());
        click(action, "1.25");
        assertEquals(1.5f, video.player.getSpeed(), 0f);
        assertEquals(1.5f, video.history.speed, 0f);
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));

        click(action, "字幕");
        ((View) fragment(video, TrackDialog.class).binding.second).performClick();
        ShadowLooper.idleMainLooper();
        click(dialog(), "A+");
        assertEquals(18f, video.binding.subtitle.getTextSize(), 0f);
        click(dialog(), "A-");
        click(dialog(), "A-");
        assertEquals(14f, video.binding.subtitle.getTextSize(), 0f);
        assertEquals(14f, b_2.getFloat("subtitle_size", 0f), 0f);
    }

    @Test
    public void timerAndCastFromThePlayer() {
        VideoActivity video = openPlayer("lee", true);
        playing(video, "/ep1.m3u8");
        View action = video.binding.control.action.root;
        click(video.binding.control.episodes, "EP2");
        playing(video, "/ep2.m3u8");

        click(action, "定时");
        View timer = dialog();
        click(timer, "15 分钟");
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("14:50", Member.find(timer, ":").getText().toString());
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        assertFalse(video.player.isPlaying());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Cast to this screen's own renderer on loopback: the URI plays here, then the volume follows the bar.
        click(action, "投屏");
        ViewGroup cast = (ViewGroup) fragment(video, CastDialog.class).mView;
        cast.getChildAt(Registry.instance.getDevices().indexOf(video.renderer)).performClick();
        playing(video, "/ep2.m3u8");
        AudioManager audio = (AudioManager) App.instance.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        SeekBar volume = (SeekBar) cast.getChildAt(cast.getChildCount() - 1);
        volume.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(max * 60 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        volume.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        volume.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(max * 40 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
