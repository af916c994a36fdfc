package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import app.auth.AuthSession;

import com.tornerix.android.tv.AuthServerRule;
import com.tornerix.android.tv.Member;
import com.tornerix.android.tv.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final AuthServerRule auth = new AuthServerRule();

    @Test
    public void homeStartsAndTheLoginScreenOpensOverIt() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.tornerix.android.tv");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // 设置 → 账号: the login screen, logged out, with the device's QR code.
        LoginActivity account = Member.account(Member.launch());
        assertEquals("未登录", account.binding.statusText.getText().toString());
        assertNotNull(((BitmapDrawable) account.binding.qrImage.getDrawable()).getBitmap());
        assertEquals(account.lastContent, account.binding.qrText.getText().toString());
        assertEquals(View.VISIBLE, account.binding.loginButton.getVisibility());

        // A user with a stored login starts the app: home, and no login screen over it.
        Member.home(auth.server, "gus");
        MainActivity home = Member.launch();
        assertNull(shadowOf(home).getNextStartedActivity());

        // Logged out, the stored device config forces login: the next start opens the gate, and back on it leaves the app.
        account = Member.account(home);
        account.binding.logoutButton.performClick();
        Wait.until(() -> !AuthSession.hasToken());
        LoginActivity gate = gate(Member.launch());
        gate.onBackPressed();
        assertTrue(gate.isFinishing());

        // A login on the gate whose playback check passes closes it, with home under it.
        auth.server.setVip("gus", true);
        home = Member.launch();
        LoginActivity again = gate(home);
        LoginJobsTest.login(again, "gus", "secret1");
        Wait.until(again::isFinishing);
        assertFalse(home.isFinishing());
        assertTrue(AuthSession.hasToken());
    }

    // The login screen that home opened as a gate.
    static LoginActivity gate(MainActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("required", false));
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }
}
