/*
 * Starts the home screen with and without a config URL and watches the EventBus events that
 * MainTaskCallback's result produces. The Events subscriber records refresh types and errors in
 * order. With a config host, two refreshes come first, then the VIEW intent opens the player. With
 * no config, the error is followed by a toast.
 */
package app.login.listener;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.tornerix.android.tv.Wait;
import com.tornerix.android.tv.bean.SourceConfig;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.activity.MainActivity;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.dialog.SettingsJobsTest;

import app.event.ConfigErrorEvent;
import app.event.RefreshEvent;
import config.SettingsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The home screen loads the VOD config on start; MainTaskCallback reacts to the result. */
@RunWith(RobolectricTestRunner.class)
public class MainTaskCallbackTest {
    /**
     * Records events as strings in delivery order. A copy-on-write list is used because a post can
     * come from a thread other than the test's.
     */
    public static final class Events {
        final List<Object> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onRefresh(RefreshEvent event) {
            seen.add("refresh " + event.type);
        }

        @Subscribe
        public void onError(ConfigErrorEvent event) {
            seen.add("error");
        }
    }

    @Test
    public void homeLoadsConfigThenHandlesLaunchIntent() throws Exception {
        // Clearing the database singleton makes the next use build a fresh one.
        AppDatabase.instance = null;
        HttpServer server = SettingsJobsTest.configHost();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            SourceConfig.find(base + "/vod.json", 0);
            // The settings reset makes the home screen load the config from scratch.
            SettingsManager.instance.reset();
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/v.mp4"));
            MainActivity main = Robolectric.buildActivity(MainActivity.class, view).setup().get();
            // Waiting for exactly two events before reading the order.
            Wait.until(() -> events.seen.size() == 2);
            assertEquals("[refresh 0, refresh 1]", events.seen.toString());
            assertEquals("Site A", SettingsManager.instance.getCurrent().getName());
            Intent player = shadowOf(main).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
            // The player receives the launch intent's URL in its "name" extra.
            assertEquals("http://127.0.0.1/v.mp4", player.getStringExtra("name"));
        } finally {
            EventBus.getDefault().unregister(events);
            server.stop(0);
        }
    }

    @Test
    public void failedLoadPostsErrorAndShowsMessage() {
        AppDatabase.instance = null;
        // No config URL has been recorded in this test, so the load fails.
        SettingsManager.instance.reset();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            Wait.until(() -> events.seen.contains("error"));
            // The first refresh is posted before the load fails, and the error follows it.
            assertEquals("[refresh 0, error]", events.seen.toString());
            assertEquals("请设置配置地址", ShadowToast.getTextOfLatestToast());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
