package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import app.broker.BrokerServer;
import app.broker.SessionManager;

import com.sun.net.httpserver.HttpServer;
import com.tornerix.android.tv.AuthServerRule;
import com.tornerix.android.tv.Member;
import com.tornerix.android.tv.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    @Rule
    public final AuthServerRule auth = new AuthServerRule();

    LiveActivity live;
    BrokerServer broker;

    // Picks the channel at this row; its playback check then answers.
    void pick(int row) {
        shadowOf((ListView) live.binding.channels).performItemClick(row);
        Wait.until(() -> live.pendingAuth == null);
    }

    // The play interval (8 s, less the 5 s slack of AuthSession.nextCheckTime) has passed since the last check, which the
    // 1 s floor for a clock that moved back would not do: the periodic check syncs the device, which ends the live
    // session, and answers; the broker leases the account's channel session anew.
    void nextCheck() throws InterruptedException {
        int calls = broker.calls.size();
        Thread.sleep(3100);
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        Wait.until(() -> !live.guard.pending && broker.calls.size() > calls && SessionManager.meta != null);
    }

    // The login screen the refusal opened, as AccessReasonParser reads its reason.
    int loginReason() {
        Intent login = shadowOf(live).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, login).setup().get().accessReason;
    }

    @Test
    public void channelsPlayOnlyForMembers() throws Exception {
        HttpServer config = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        config.createContext("/live.txt", ex -> {
            byte[] body = "tvbus://news\nhttp://127.0.0.1/sports.m3u8\n".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        config.start();
        broker = new BrokerServer();
        try {
            auth.server.system.put("live_config_url", "http://127.0.0.1:" + config.getAddress().getPort() + "/live.txt")
                    .put("vstc_live_enabled", true).put("vstc_broker_url", broker.url());
            auth.server.nextCheckSeconds = 8;
            MainActivity main = Robolectric.buildActivity(MainActivity.class, Member.home(auth.server, "erin")).setup().get();
            Wait.until(() -> ShadowToast.showedToast("账号与当前设备已绑定"));
            Member.find(main.binding.navigation, "直播").performClick();
            live = Robolectric.buildActivity(LiveActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            Wait.until(() -> live.binding.channels.getCount() == 2);
            // The clock in the corner shows the time and ticks on each minute.
            assertTrue(live.binding.time.getText().toString().matches("\\d\\d:\\d\\d"));
            live.binding.time.setText("");
            ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
            assertEquals(5, live.binding.time.getText().length());

            // Unpaid: refused, and the login screen opens for a subscription.
            pick(0);
            assertFalse(live.player.isPlaying());
            assertEquals("需要开通会员后播放", ShadowToast.getTextOfLatestToast());
            assertEquals(4, loginReason());

            // VIP: two channels play one after the other, and the periodic check keeps them playing.
            auth.server.setVip("erin", true);
            pick(1);
            assertEquals("http://127.0.0.1/sports.m3u8", live.player.exoPlayer.uri);
            pick(0);
            assertEquals("tvbus://news", live.player.exoPlayer.uri);
            nextCheck();
            assertTrue(live.guard.registered && live.player.isPlaying());
            assertEquals("lease-" + broker.calls.size(), SessionManager.meta.leaseId);

            // VIP removed: the next check stops the live channel and opens the login screen.
            auth.server.setVip("erin", false);
            ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
            Wait.until(() -> !live.guard.registered);
            assertFalse(live.player.isPlaying());
            assertEquals(4, loginReason());
            // VIP again: a channel plays again.
            auth.server.setVip("erin", true);
            pick(1);
            assertTrue(live.player.isPlaying());
        } finally {
            config.stop(0);
            broker.http.stop(0);
        }
    }
}
