/*
 * Runs the player end to end under Robolectric against a loopback HTTP site started in setUp. The
 * site's /vod.json lists Site A and Site 1 to Site 11; /api returns two titles, /apiN returns
 * "Movie N", episode paths return a master HLS playlist, other .m3u8 paths return a one-segment
 * media playlist, and .xml paths return danmaku. Every request's path and User-Agent is logged in
 * agents. Tests log in through LoginJobsTest's helpers, wait for home's first tab, pass the title
 * prompt through HomeJobsTest, and build VideoActivity from the intent the app started. The
 * controller is kept in screen so tests can drive its lifecycle.
 */
package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.fragment.app.Fragment;

import com.github.catvod.utils.Prefs;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.AuthServerRule;
import com.tornerix.android.tv.Member;
import com.tornerix.android.tv.R;
import com.tornerix.android.tv.Wait;
import com.tornerix.android.tv.bean.Bookmark;
import com.tornerix.android.tv.bean.Movie;
import com.tornerix.android.tv.bean.SourceConfig;
import com.tornerix.android.tv.bean.Track;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.dialog.CastDialog;
import com.tornerix.android.tv.ui.dialog.DetailDialog;
import com.tornerix.android.tv.ui.dialog.TrackDialog;

import app.holder.DispatchHolder;
import app.player.PlayerController;
import config.SessionHolder;
import config.Settings;
import config.SettingsManager;
import fragments.FirstTabFragment;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UnsignedIntegerTwoBytes;
import org.fourthline.cling.registry.Registry;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The player, from the launcher: login, the home tab's sites and titles (or a favourite, or history), its episodes under the playback check, and its controls. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * Two audio renditions, English with 2 channels and French with 6, one subtitle rendition, and
     * one 640x360 variant at 800000 bps, which the track test expects as "0.80 Mbps" (800000 /
     * 1000000).
     */
    static final String MASTER = "#EXTM3U\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",LANGUAGE=\"en\",NAME=\"English\",CHANNELS=\"2\",URI=\"en.m3u8\"\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",LANGUAGE=\"fr\",NAME=\"French\",CHANNELS=\"6\",URI=\"fr.m3u8\"\n"
            + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"s\",LANGUAGE=\"zh\",NAME=\"CC\",URI=\"zh.m3u8\"\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,CODECS=\"avc1.64001f\",AUDIO=\"a\"\nlow.m3u8\n";
    /**
     * A single 2 s segment followed by ENDLIST; the segment path s0.ts falls through to the
     * handler's last branch.
     */
    static final String MEDIA = "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\ns0.ts\n#EXT-X-ENDLIST\n";

    @Rule
    public final AuthServerRule auth = new AuthServerRule();
    /**
     * Replaced in each setUp; tearDown stops it.
     */
    private HttpServer site;
    /**
     * The handler reads this at request time, so the URLs it returns carry the port assigned when
     * the server started.
     */
    private String base;
    // Each request's path and User-Agent.
    private final List<String> agents = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        site = serve(ex -> {
            String path = ex.getRequestURI().getPath();
            // String.valueOf turns a missing query into "null", so the endsWith checks below never
            // see null.
            String query = String.valueOf(ex.getRequestURI().getQuery());
            agents.add(path + " " + ex.getRequestHeaders().getFirst("User-Agent"));
            // Site A and Site 1 … Site 11; site N lists "Movie N".
            StringBuilder sites = new StringBuilder("{\"key\":\"a\",\"name\":\"Site A\",\"api\":\"" + base + "/api\"}");
            // i runs from 1 to 11, so with Site A the list holds twelve sites.
            for (int i = 1; i < 12; i++) sites.append(",{\"key\":\"s" + i + "\",\"name\":\"Site " + i + "\",\"api\":\"" + base + "/api" + i + "\"}");
            // For /api, a query ending in v1 keeps only Show, one ending in v2 keeps only Film
            // with no leading comma, and any other query lists both as "Show,Film".
            String body = path.equals("/vod.json") ? "{\"sites\":[" + sites + "]}"
                    : path.equals("/api") ? "{\"list\":[" + (query.endsWith("v2") ? "" : "{\"vod_id\":\"v1\",\"vod_name\":\"Show\",\"vod_content\":\"Two episodes.\",\"vod_play_url\":\"EP1$" + base + "/ep1.m3u8#EP2$" + base + "/ep2.m3u8\"}")
                    + (query.endsWith("v1") ? "" : (query.endsWith("v2") ? "" : ",") + "{\"vod_id\":\"v2\",\"vod_name\":\"Film\",\"vod_play_url\":\"Full$" + base + "/ep3.m3u8\"}") + "]}"
                    : path.startsWith("/api") ? "{\"list\":[{\"vod_id\":\"m\",\"vod_name\":\"Movie " + path.substring(4) + "\"}]}"
                    : path.startsWith("/ep") ? MASTER : path.endsWith(".m3u8") ? MEDIA : path.endsWith(".xml") ? "<i><d p=\"1\">Hello</d><d p=\"2\">World</d></i>" : "x".repeat(188);
            return body;
        });
        base = "http://127.0.0.1:" + site.getAddress().getPort();
    }

    /** A site's answer to a request: its text, or null (404). */
    interface Answer {
        /**
         * Returning null makes serve answer 404 with an empty body.
         */
        String to(HttpExchange ex) throws IOException;
    }

    /** A loopback site that answers each request, in a fresh database where its /vod.json is the saved VOD config. */
    static HttpServer serve(Answer answer) throws IOException {
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool serves requests on separate threads, so several fetches from the player
        // are not handled one after another on a single thread.
        site.setExecutor(Executors.newCachedThreadPool());
        site.createContext("/", ex -> {
            String body = answer.to(ex);
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // In HttpServer's API, a length of -1 means no body and 0 would mean chunked, so empty
            // answers pass -1.
            ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        site.start();
        // Clearing the database instance before saving the config means each server starts with a
        // fresh database; the VOD config is stored with 0 here, while the live URLs in the picker
        // test are stored with 1.
        AppDatabase.instance = null;
        SourceConfig.find("http://127.0.0.1:" + site.getAddress().getPort() + "/vod.json", 0);
        SettingsManager.instance.reset();
        return site;
    }

    @After
    public void tearDown() {
        site.stop(0);
    }

    /** The next screen the app started of this type. */
    static Intent started(Class<?> type) {
        // Each call consumes started intents until one of the given class turns up, so starts of
        // other classes are dropped; it returns null once none are left.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    static void click(View root, String text) {
        Member.find(root, text).performClick();
        // Idling runs whatever the click posted to the main looper before the caller checks the
        // result.
        ShadowLooper.idleMainLooper();
    }

    MainActivity home;
    FirstTabFragment tab;
    ActivityController<VideoActivity> screen;

    // Launcher (home) → 设置 → 账号 → login; home opens again with this intent.
    Intent logIn(String user, boolean vip) {
        // The VIP flag is set before login, so the playback check that follows login already sees
        // it.
        auth.server.addAccount(user, user + "@mail.test", "secret1");
        auth.server.setVip(user, vip);
        LoginActivity login = LoginJobsTest.open();
        LoginJobsTest.login(login, user, "secret1");
        Wait.until(() -> !login.inputLocked);
        // Login returns to home by starting MainActivity, and that intent is what home is built
        // from.
        return started(MainActivity.class);
    }

    // … → home, its 点播 tab listing the current site's titles.
    void openHome(String user, boolean vip) {
        home = Member.start(logIn(user, vip));
        tab = (FirstTabFragment) home.getSupportManager().findFragmentByTag("android:switcher:0");
        // Two items on the tab means Site A's /api answer, Show and Film, has arrived.
        Wait.until(() -> tab.adapter.getItemCount() == 2);
        assertEquals("Site A", tab.site.getText().toString());
    }

    // … → a title → player.
    VideoActivity openPlayer(String user, boolean vip) {
        openHome(user, vip);
        return open("Show");
    }

    // A title, past its check's prompt, opens the player.
    VideoActivity open(String title) {
        click(tab.mView, title);
        // The tab asks a prompt before opening a title; the test waits for it, then accepts it.
        Wait.until(() -> HomeJobsTest.prompt(tab) != null);
        HomeJobsTest.press((AlertDialog) HomeJobsTest.prompt(tab).mDialog, DialogInterface.BUTTON_POSITIVE);
        // The controller is kept in screen for tests that later pause or destroy the player.
        return (screen = Robolectric.buildActivity(VideoActivity.class, started(VideoActivity.class))).setup().get();
    }

    static void playing(VideoActivity video, String episode) {
        // Both conditions are needed: the player may already be playing the previous URI when the
        // test starts waiting.
        Wait.until(() -> video.player.isPlaying() && video.player.exoPlayer.uri.endsWith(episode));
    }

    static <T> T fragment(VideoActivity video, Class<T> type) {
        Object last = null;
        // The most recently added fragment of the type wins, so a dialog opened again is the one
        // returned; null if none is present.
        for (Fragment fragment : video.getSupportManager().c.getAddedFragments()) if (type.isInstance(fragment)) last = fragment;
        return type.cast(last);
    }

    // Clicks a button of the latest dialog.
    static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling lets the button's handler finish before the caller asserts.
        ShadowLooper.idleMainLooper();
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
        // The playback title joins the title and the episode name with a dash.
        assertEquals("Show-EP2", app.state.PlaybackState.current.title);
        click(video.binding.control.action.root, "收藏");
        assertEquals("已收藏", LoginJobsTest.toast());

        VideoActivity film = open("Film");
        playing(film, "/ep3.m3u8");
        click(film.binding.control.action.root, "收藏");

        // History resumes the last episode; a long press on the list toggles delete mode, where a click deletes.
        click(tab.mView, "历史记录");
        View history = Robolectric.buildActivity(HistoryActivity.class, started(HistoryActivity.class)).setup().get().getWindow().getDecorView();
        // The long press is handled, returning true, and puts the list in delete mode, so the next
        // click removes Film instead of opening it.
        assertTrue(Member.find(history, "Film").performLongClick());
        click(history, "Film");
        assertEquals(null, Member.find(history, "Film"));
        // One history entry, Show, remains for the current config.
        assertEquals(1, Movie.getAll(Settings.currentId()).size());
        Member.find(history, "Show").performLongClick();
        click(history, "Show");
        // Show's history entry opens the player on the episode last played, EP2.
        playing(Robolectric.buildActivity(VideoActivity.class, started(VideoActivity.class)).setup().get(), "/ep2.m3u8");
        // A favourite opens the title (TaskCallback 2).
        click(tab.mView, "我的收藏");
        View keep = Robolectric.buildActivity(KeepActivity.class, started(KeepActivity.class)).setup().get().getWindow().getDecorView();
        Member.find(keep, "Film").performLongClick();
        click(keep, "Film");
        // Removing Film from favourites deletes its bookmark.
        assertFalse(Bookmark.exists(film.history.key));
        Member.find(keep, "Show").performLongClick();
        click(keep, "Show");
        Intent intent = started(VideoActivity.class);
        // The favourite's intent carries the site key "a" and the title id "v1".
        assertEquals("a", intent.getStringExtra("key"));
        assertEquals("v1", intent.getStringExtra("id"));
        // Clear all, once cancelled, then confirmed (ClickHandler 3, 4).
        click(history, "清空");
        // Cancelling the clear leaves the one history entry.
        button(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, Movie.getAll(Settings.currentId()).size());
        for (View page : new View[]{history, keep}) {
            click(page, "清空");
            button(DialogInterface.BUTTON_POSITIVE);
            assertEquals(null, Member.find(page, "Show"));
        }
        assertTrue(Movie.getAll(Settings.currentId()).isEmpty());
        assertTrue(Bookmark.getAll().isEmpty());
    }

    @Test
    public void homeSitePickerWithSearchAndLiveConfigPicker() {
        openHome("una", false);
        // The settings page turns the site search on.
        home.binding.navigation.findViewById(R.id.setting).performClick();
        ShadowLooper.idleMainLooper();
        // The settings tab is found by its pager tag, and its search toggle is switched from off
        // to on.
        click(home.getSupportManager().findFragmentByTag("android:switcher:1").mView, "站点搜索：关");
        home.binding.navigation.findViewById(R.id.vod).performClick();
        // The picker opens on the current site; a search with no match lists nothing; a pick lists its titles.
        click(tab.site, "Site A");
        // The row's parent holds every site row, twelve in all, with the first focused when the
        // picker opens.
        ViewGroup sites = (ViewGroup) Member.find(dialog(), "Site 11").getParent();
        assertEquals(12, sites.getChildCount());
        assertTrue(sites.getChildAt(0).isFocused());
        Member.input().setText("nothing");
        assertEquals(0, sites.getChildCount());
        // The filter ignores case and matches inside names: "site 1" keeps Site 1, Site 10 and
        // Site 11, three rows.
        Member.input().setText("site 1");
        assertEquals(3, sites.getChildCount());
        click(dialog(), "Site 11");
        Wait.until(() -> Member.find(tab.mView, "Movie 11") != null);
        assertEquals("Site 11", tab.site.getText().toString());
        click(tab.site, "Site 11");
        click(dialog(), "Site 2");
        Wait.until(() -> Member.find(tab.mView, "Movie 2") != null);

        // The live config picker lists the stored live configs; a pick loads and keeps it; one that fails to load leaves the one before.
        String[] urls = {base + "/live1.txt", base + "/live2.txt", "http://127.0.0.1:1/live.txt"};
        // The third URL points at port 1 on loopback, where nothing answers, so it fails to load.
        for (String url : urls) SourceConfig.find(url, 1);
        for (String url : urls) {
            click(tab.mView, "直播源");
            click(dialog(), url);
        }
        // After the third pick fails, the failure toast shows and the current live config is still
        // the second URL.
        Wait.until(() -> ShadowToast.showedToast("直播配置加载失败，已保留原选择") && urls[1].equals(SessionHolder.instance.getCurrent().getUrl()));
        assertEquals(urls[1], SettingsManager.getSavedUrl(1));
        click(tab.mView, "直播源");
        // Reopened, the picker focuses the current config's row.
        assertTrue(Member.find(dialog(), urls[1]).isFocused());
    }

    @Test
    public void memberOnlyTitleIsRefusedForAnUnpaidAccount() {
        // A link handed to the app opens the player past the home tab's check (HomeJobsTest); the player's own check refuses it.
        Robolectric.buildActivity(MainActivity.class, logIn("jay", false).setAction(Intent.ACTION_VIEW).setData(Uri.parse(base + "/ep1.m3u8"))).setup();
        Intent[] player = new Intent[1];
        Wait.until(() -> (player[0] = started(VideoActivity.class)) != null);
        VideoActivity video = (screen = Robolectric.buildActivity(VideoActivity.class, player[0])).setup().get();
        Wait.until(() -> video.needLogin);
        // The refusal sets needLogin, leaves no pending check, and opens login with
        // SUBSCRIPTION_REQUIRED.
        assertEquals(null, video.pendingAuth);
        assertEquals("SUBSCRIPTION_REQUIRED", started(LoginActivity.class).getStringExtra("access_reason"));
        assertFalse(video.player.isPlaying());
        // Back from the login screen, the refused screen closes (PlaybackPolicy) and frees the engine.
        screen.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(video.isFinishing());
        assertTrue(video.player.exoPlayer.released);
    }

    @Test
    public void detailLinksDanmakuSeekBarAndRelease() {
        // Speed and User-Agent are stored before the player opens, so the label shows "1.50" and
        // the /api request carries MyAgent/1.0.
        Prefs.put(1.5f, "play_speed");
        Prefs.put("MyAgent/1.0", "ua");
        VideoActivity video = openPlayer("max", true);
        playing(video, "/ep1.m3u8");
        assertEquals("1.50", video.binding.control.action.speed.getText().toString());
        assertTrue(agents.contains("/api MyAgent/1.0"));
        View action = video.binding.control.action.root;
        // The detail sheet; pressed again while it is open, no second one stacks.
        click(action, "详情");
        assertTrue(Member.find(fragment(video, DetailDialog.class).mView, "Two episodes.") != null);
        click(action, "详情");
        // Only one DetailDialog is added after the second press.
        assertEquals(1, video.getSupportManager().c.getAddedFragments().stream().filter(f -> f instanceof DetailDialog).count());
        fragment(video, DetailDialog.class).u0();

        // Typed text: a path plays on the playing page's host, a URL plays as it is.
        for (String link : new String[]{"/ep2.m3u8", base + "/ep1.m3u8"}) {
            click(action, "链接");
            Member.input().setText(link);
            button(DialogInterface.BUTTON_POSITIVE);
            // The last 9 characters are the episode path in both cases: "/ep2.m3u8" for the
            // relative link and "/ep1.m3u8" for the full URL.
            playing(video, link.substring(link.length() - 9));
        }
        // Danmaku from a URL; one that cannot be fetched gives none.
        for (String link : new String[]{base + "/danmaku.xml", "http://127.0.0.1:1/danmaku.xml"}) {
            click(action, "链接");
            Member.input().setText(link);
            // The negative button loads the text as danmaku rather than as a video; the site's XML
            // gives the two items Hello and World, while the unreachable port gives an empty list.
            button(DialogInterface.BUTTON_NEGATIVE);
            Wait.until(() -> video.binding.danmaku.k.mReady);
            assertEquals(link.startsWith(base) ? List.of("Hello", "World") : List.of(), video.binding.danmaku.k.items);
        }
        // Danmaku fetches use the stored User-Agent too.
        assertTrue(agents.contains("/danmaku.xml MyAgent/1.0"));

        // The seek bar shows the position when the controls come back, and a new episode from its start.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // Clicking the speed label also hides the controls (the track test asserts this), and MENU
        // brings them back; the seek bar then reads 30 after 30 s of play.
        click(action, "1.50");
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper();
        assertEquals(30, video.binding.control.seek.getProgress());
        click(video.binding.control.episodes, "EP2");
        playing(video, "/ep2.m3u8");
        // Switching episodes resets the seek bar to 0.
        assertEquals(0, video.binding.control.seek.getProgress());

        // Leaving the screen frees the app's engine.
        screen.pause().stop().destroy();
        // Both the player's engine and the shared PlayerController instance are released on
        // destroy.
        Wait.until(() -> video.player.exoPlayer.released && PlayerController.instance.player == null);
    }

    @Test
    public void tracksSpeedAndSubtitlesFromThePlayer() {
        VideoActivity video = openPlayer("kim", true);
        playing(video, "/ep1.m3u8");
        View action = video.binding.control.action.root;
        // Each type lists the media's tracks, named as the player names them.
        String[][] lists = {{"画质", "640 × 360, 0.80 Mbps"}, {"字幕", "Chinese, CC, VTT"}, {"音轨", "音轨 1：English, 立体声", "音轨 2：French, 5.1 环绕声"}};
        for (String[] list : lists) {
            click(action, list[0]);
            List<String> names = new ArrayList<>();
            for (Track track : fragment(video, TrackDialog.class).adapter.items) names.add(track.name);
            assertEquals(List.of(list).subList(1, list.length), names);
            fragment(video, TrackDialog.class).u0();
        }
        // A pick plays that track; reopened, the list shows it checked and focused.
        for (String track : new String[]{"French", "English"}) {
            click(action, "音轨");
            click(dialog(), track);
            // The toast after a pick names the chosen track.
            assertTrue(LoginJobsTest.toast(), LoginJobsTest.toast().contains(track));
            click(action, "音轨");
            CheckedTextView row = (CheckedTextView) Member.find(dialog(), track);
            // Reopened, the list checks and focuses the row just picked.
            assertTrue(row.isChecked() && row.hasFocus());
            fragment(video, TrackDialog.class).u0();
        }

        // Each click on the speed label raises it one step and hides the controls: "1.00" becomes
        // "1.25", and the click on "1.25" gives 1.5 in both the player and the saved history.
        click(action, "1.00");
        assertEquals(View.GONE, video.binding.control.root.getVisibility());
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(View.VISIBLE, video.binding.control.root.getVisibility());
        click(action, "1.25");
        assertEquals(1.5f, video.player.getSpeed(), 0f);
        assertEquals(1.5f, video.history.speed, 0f);
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // A finger held still on the playing video speeds it up to 3x; one that moves does not.
        screen.windowFocusChanged(true);
        // The first pass moves the finger 8 touch-slops away before the long-press timeout, which
        // leaves speed at 1.50; the second stays still and switches to 3.00.
        for (int move : new int[]{8 * ViewConfiguration.get(video).getScaledTouchSlop(), 0}) {
            video.binding.video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            video.binding.video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10 + move, 10, 0));
            ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
            video.binding.video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
            assertEquals(move == 0 ? "3.00" : "1.50", video.binding.control.action.speed.getText().toString());
        }
        assertEquals(3f, video.player.getSpeed(), 0f);
        // At 3x the forward overlay is shown.
        assertEquals(View.VISIBLE, video.binding.overlay.forward.getVisibility());

        // Subtitles: a file picked from the document picker, then the text size.
        click(action, "字幕");
        TrackDialog text = fragment(video, TrackDialog.class);
        ((View) text.binding.fourth).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(video).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // A file URI returned from the document picker becomes the player's subtitle path.
        shadowOf(video).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/movie.srt")));
        ShadowLooper.idleMainLooper();
        assertEquals("/sdcard/movie.srt", video.player.exoPlayer.subtitle);
        assertFalse(text.t);
        click(action, "字幕");
        ((View) fragment(video, TrackDialog.class).binding.second).performClick();
        ShadowLooper.idleMainLooper();
        // Each size step is 2: one A+ gives 18, then two A- give 18 − 2 − 2 = 14, which is also
        // saved in Prefs.
        click(dialog(), "A+");
        assertEquals(18f, video.binding.subtitle.getTextSize(), 0f);
        click(dialog(), "A-");
        click(dialog(), "A-");
        assertEquals(14f, video.binding.subtitle.getTextSize(), 0f);
        assertEquals(14f, Prefs.getFloat("subtitle_size", 0f), 0f);
    }

    @Test
    public void timerAndCastFromThePlayer() {
        VideoActivity video = openPlayer("lee", true);
        playing(video, "/ep1.m3u8");
        View action = video.binding.control.action.root;
        // A typed link plays here; the episode stays the page's URI, which a cast sends.
        click(action, "链接");
        Member.input().setText("/ep2.m3u8");
        button(DialogInterface.BUTTON_POSITIVE);
        playing(video, "/ep2.m3u8");

        click(action, "定时");
        View timer = dialog();
        click(timer, "15 分钟");
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Ten seconds into the 15-minute timer, the dialog shows 14:50 left.
        assertEquals("14:50", Member.find(timer, ":").getText().toString());
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        // When the timer runs out, playback stops and the timer dialog closes.
        assertFalse(video.player.isPlaying());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Cast: a renderer that takes no URI is refused; this screen's own renderer on loopback plays the episode it was not playing.
        Device mute = new Device("Mute", new Service<>("AVTransport", new Object(), "Play"));
        // This device's service offers only Play, so casting to it is refused with the service's
        // error toast.
        Registry.instance.addDevice(mute);
        click(action, "投屏");
        ViewGroup cast = (ViewGroup) fragment(video, CastDialog.class).mView;
        // Rows in the cast view follow the registry's device order, so the registry index picks
        // the row.
        cast.getChildAt(Registry.instance.getDevices().indexOf(mute)).performClick();
        assertEquals("Service not support this action.", ShadowToast.getTextOfLatestToast());
        Registry.instance.removeDevice(mute);
        // The mute device is removed first, so the index of this screen's own renderer matches its
        // row; casting sends the page's URI, ep1, not the typed ep2 link.
        cast.getChildAt(Registry.instance.getDevices().indexOf(video.renderer)).performClick();
        playing(video, "/ep1.m3u8");
        // An outside controller's SetVolume sets the device's volume.
        AudioManager audio = (AudioManager) App.instance.getSystemService(Context.AUDIO_SERVICE);
        ((DispatchHolder) video.renderer.findService("RenderingControl").implementation).setVolume("Master", new UnsignedIntegerTwoBytes(60));
        // The volume is a percentage of the stream's maximum, using integer division; with a
        // maximum of 15, 15 × 60 / 100 gives 9.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 60 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
