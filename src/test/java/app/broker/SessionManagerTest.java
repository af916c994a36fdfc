/*
 * Drives the live-channel session through real login, home start-up verification and logout,
 * against an auth server and a recording broker. Every broker call is kept in broker.calls, so
 * tests can check both which calls were made and how many. SessionManager's state is static and is
 * read directly: state, epoch, attempts, meta, pendingStop and releaseTask. For that reason each
 * test starts and ends with SessionManager.stop().
 */
package app.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.auth.AuthSession;
import app.auth.RemoteConfig;

import channel.ChannelBroker;

import com.tornerix.android.tv.AuthServerRule;
import com.tornerix.android.tv.Member;
import com.tornerix.android.tv.Wait;
import com.tornerix.android.tv.ui.activity.LoginActivity;
import com.tornerix.android.tv.ui.activity.MainActivity;
import com.tvbus.engine.TVCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import release.ReleaseTicket;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
    @Rule
    public final AuthServerRule auth = new AuthServerRule();
    private BrokerServer broker;
    private Intent home;

    @Before
    public void setUp() throws Exception {
        // SessionManager state is static, so it is cleared before each test. Otherwise a lease,
        // task or epoch from an earlier test would carry over.
        SessionManager.stop();
        broker = new BrokerServer();
        // The system config turns the live feature on and points it at this test's broker.
        auth.server.system.put("vstc_live_enabled", true).put("vstc_broker_url", broker.url());
    }

    @After
    public void tearDown() {
        SessionManager.stop();
        broker.http.stop(0);
    }

    // bob logs in from home's 设置 → 账号 row; the login then opens home again.
    private LoginActivity login() {
        LoginActivity activity = Member.login(auth.server, "bob", false);
        home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return activity;
    }

    /** Opens home: its start-up verification (VerifyCallback kind 0, then 1 with the fresh config) ends in this toast. */
    private void openHome(String toast) {
        ShadowToast.reset();
        Robolectric.buildActivity(MainActivity.class, home).setup();
        Wait.until(() -> ShadowToast.showedToast(toast));
    }

    private void verifyDevice() {
        openHome("账号与当前设备已绑定");
        // Start-up verification settles in one of three states. Waiting for any of them lets each
        // test assert which one it got.
        Wait.until(() -> SessionManager.state == SessionManager.READY || SessionManager.state == SessionManager.SCHEDULED
                || SessionManager.state == SessionManager.CLOSED);
    }

    @Test
    public void boundDeviceLeasesChannelAndUnboundOrLoggedOutOneDoesNot() {
        LoginActivity activity = login();
        verifyDevice();
        assertEquals(SessionManager.READY, SessionManager.state);
        TVCore first = ChannelBroker.core;
        assertEquals("tvbus://channel-1", first.url);
        assertEquals("lease-1", SessionManager.meta.leaseId);
        String deviceToken = AuthSession.getCurrentDevice().getToken();
        // Each broker call is recorded as path|Authorization|flag. The launch call carries the
        // current device token as a Bearer credential.
        assertEquals("/vstc/session/launch|Bearer " + deviceToken + "|true", broker.calls.get(0));

        // A refreshed device config ends the session and leases anew under a new epoch.
        long epoch = SessionManager.epoch.get();
        AuthSession.refreshDeviceConfig(AuthSession.sessionId);
        // The test waits for a newer epoch as well as READY. Otherwise the old session's READY
        // state would end the wait before the refresh had been handled.
        Wait.until(() -> SessionManager.state == SessionManager.READY && SessionManager.epoch.get() > epoch);
        assertFalse(first.running);
        assertEquals("tvbus://channel-2", ChannelBroker.core.url);

        TVCore second = ChannelBroker.core;
        // Logout tears the session down synchronously: the assertions right after the click run
        // without any waiting.
        activity.binding.logoutButton.performClick();
        assertEquals(SessionManager.IDLE, SessionManager.state);
        assertNull(SessionManager.session);
        assertNull(SessionManager.meta);
        assertNull(ChannelBroker.core);
        assertFalse(second.running);
        Wait.until(() -> !AuthSession.hasToken());

        // Logged out, home opened again: no lease.
        int calls = broker.calls.size();
        openHome("请先登录");
        assertEquals(SessionManager.IDLE, SessionManager.state);
        // Logged in again, but the account's binding of this device was dropped on the server: no lease either.
        activity.binding.account.setText("bob");
        activity.binding.password.setText("secret1");
        activity.binding.loginButton.performClick();
        Wait.until(AuthSession::hasToken);
        // Clearing boundUserId in the auth server's device table unbinds this device on the
        // server, while the local login stays valid.
        auth.server.devices.get(AuthSession.getDeviceUuid()).boundUserId = 0;
        // The toast differs from the one verifyDevice waits for, because the device verifies but
        // is no longer bound.
        openHome("设备验证成功");
        assertEquals(SessionManager.IDLE, SessionManager.state);
        assertEquals(calls, broker.calls.size());
        assertNull(ChannelBroker.core);
    }

    @Test
    public void unreachableBrokerIsRetriedAndBadMetadataClosesTheStep() {
        login();
        // With the broker down, the first launch fails. A retry is scheduled and attempts is 1.
        broker.down = true;
        verifyDevice();
        assertEquals(SessionManager.SCHEDULED, SessionManager.state);
        assertEquals(1, SessionManager.attempts);
        assertNull(ChannelBroker.core);

        broker.down = false;
        // After 29 s of main-looper time the retry is still pending; one more second runs it. The
        // retry therefore falls between 29 and 30 s after verification settled.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertEquals(SessionManager.SCHEDULED, SessionManager.state);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Wait.until(() -> SessionManager.state == SessionManager.READY);
        // A successful launch resets the attempt count to zero.
        assertEquals(0, SessionManager.attempts);
        assertEquals("tvbus://channel-1", ChannelBroker.core.url);

        // Metadata the broker answers with is validated: no tvbus:// address, no channel.
        SessionManager.stop();
        broker.nextUrl = "http://127.0.0.1/channel";
        verifyDevice();
        assertEquals(SessionManager.CLOSED, SessionManager.state);
        assertNull(ChannelBroker.core);
        // A metadata rejection ends in CLOSED with no release task left behind.
        assertNull(SessionManager.releaseTask);
    }

    @Test
    public void leaseAnsweredAfterTheSessionSwitchedIsStoppedBeforeTheNextLaunch() throws Exception {
        login();
        // The latch holds back the broker's launch answer until the session has been stopped. The
        // lease therefore arrives for a session that is no longer current.
        broker.hold = new CountDownLatch(1);
        Robolectric.buildActivity(MainActivity.class, home).setup();
        Wait.until(() -> broker.calls.size() == 1);
        SessionManager.stop();
        broker.hold.countDown();
        // The late lease is not applied. It is kept in pendingStop, and no metadata or channel is
        // set.
        Wait.until(() -> SessionManager.pendingStop != null);
        assertNull(SessionManager.meta);
        assertNull(ChannelBroker.core);

        // With hold null, later broker answers go through at once.
        broker.hold = null;
        verifyDevice();
        assertEquals(SessionManager.READY, SessionManager.state);
        // The next launch first stops the orphaned lease-1 with reason cold_start_barrier. Only
        // then does it lease again and get channel-2, after which pendingStop is cleared.
        assertTrue(broker.calls.get(1).startsWith("/vstc/session/stop|Bearer "));
        assertTrue(broker.calls.get(1).endsWith("|lease-1|cold_start_barrier"));
        assertEquals("tvbus://channel-2", ChannelBroker.core.url);
        assertNull(SessionManager.pendingStop);
    }

    @Test
    public void releaseRulesFollowStateSequenceAndTime() {
        // A bound device: its config is the stored one.
        Member.login(auth.server, "bob");
        RemoteConfig device = AuthSession.getCurrentDevice();
        ReleaseTicket ticket;
        // The fields are set and the calls made while holding SessionManager.lock, so schedule and
        // claimRelease see one consistent state, session and sequence.
        synchronized (SessionManager.lock) {
            SessionManager.session = device;
            SessionManager.state = SessionManager.PREPARING;
            long sequence = ++SessionManager.sequence;
            // A schedule whose sequence is not the current one is ignored, and no release task is
            // set.
            ScheduledRelease.schedule(SessionManager.epoch.get(), device, sequence + 1);
            assertNull(SessionManager.releaseTask);
            // With the matching sequence, the state moves to SCHEDULED.
            ScheduledRelease.schedule(SessionManager.epoch.get(), device, sequence);
            assertEquals(SessionManager.SCHEDULED, SessionManager.state);
            // An immediate claim takes the scheduled task; a second one within 30 s gets nothing.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
            // The claim returns attempt 1 for the stored session object and puts the state back to
            // PREPARING.
            ticket = SessionManager.claimRelease();
            assertNotNull(ticket);
            assertEquals(1, ticket.attempt);
            assertSame(device, ticket.session);
            assertEquals(SessionManager.PREPARING, SessionManager.state);
            // The state is set back to SCHEDULED by hand, so the next claim is refused only by the
            // 30 s rule.
            SessionManager.state = SessionManager.SCHEDULED;
            assertNull(SessionManager.claimRelease());
            // Exactly 30 s after the first claim, a claim succeeds again.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
            assertNotNull(SessionManager.claimRelease());
        }
        // A task scheduled before a reset does nothing when it fires.
        ScheduledRelease stale = new ScheduledRelease(SessionManager.epoch.get(), device, SessionManager.sequence, 1);
        SessionManager.stop();
        stale.run();
        assertEquals(SessionManager.IDLE, SessionManager.state);
        assertTrue(SessionManager.epoch.get() > stale.generation);
    }
}
