package app.login.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.auth.AuthError;

import com.tornerix.android.tv.AuthServerRule;
import com.tornerix.android.tv.Wait;
import com.tornerix.android.tv.bean.Channel;
import com.tornerix.android.tv.ui.activity.LiveActivity;
import com.tornerix.android.tv.ui.activity.LoginActivity;

import request.RequestHandle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoginCallbackTest {
    @Rule
    public final AuthServerRule auth = new AuthServerRule();

    @Test
    public void liveChannelIsRecheckedEachIntervalAndStoppedWhenRefused() throws Exception {
        auth.server.system.put("payment_enabled", false).put("force_login", false);
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        Channel live = new Channel();
        live.key = "tvbus://news";
        activity.play(live);
        ShadowLooper.idleMainLooper();
        Wait.until(() -> !activity.guard.pending);
        assertTrue(activity.guard.registered);
        assertTrue(activity.player.isPlaying());

        // The next periodic check (play interval: 5 minutes) finds that login is now required.
        auth.server.system.put("force_login", true);
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        Wait.until(() -> !activity.guard.registered);
        assertFalse(activity.player.isPlaying());
        assertTrue(activity.player.exoPlayer.released);
        assertNull(activity.channel);
        assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("LOGIN_REQUIRED", login.getStringExtra("access_reason"));
    }

    @Test
    public void staleAnswersAreIgnoredAndOtherChannelsOnlyStop() {
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        Channel other = new Channel();
        other.key = "http://127.0.0.1/live.m3u8";
        activity.play(other);
        activity.guard.cancel();
        RequestHandle handle = new RequestHandle();
        new LoginCallback(activity, handle, other, activity.token).onError(new AuthError(2, "stale", 0));
        activity.authRequests.add(handle);
        new LoginCallback(activity, handle, other, activity.token - 1).onError(new AuthError(2, "old channel", 0));
        assertTrue(activity.player.isPlaying());

        new LoginCallback(activity, handle, other, activity.token).onError(new AuthError(9, "网络请求失败", 0));
        assertFalse(activity.player.isPlaying());
        assertFalse(activity.player.exoPlayer.released);
        assertFalse(activity.deviceLocked);
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
