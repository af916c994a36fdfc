/*
 * Drives the login screen under Robolectric against the auth server that AuthServerRule provides.
 * Each test opens the screen, either from home's account row or through launchFor with an error
 * code, fills the fields or a dialog, and clicks. It then waits on the screen's inputLocked flag,
 * a toast or a status text, because server replies arrive later than the click. Results are read
 * from the server's accounts and devices and from AuthSession's static state. The static helpers
 * (open, login, toast) are shared with VideoJobsTest, which uses them to get a logged-in home
 * screen.
 */
package com.tornerix.android.tv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.tornerix.android.tv.AuthServerRule;
import com.tornerix.android.tv.Member;
import com.tornerix.android.tv.R;
import com.tornerix.android.tv.Wait;

import app.auth.AuthError;
import app.auth.AuthListener;
import app.auth.AuthSession;
import app.auth.UserProfile;
import app.event.EventQueue;

import authserver.AuthServer;

import org.json.JSONException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * JUnit builds a new test instance, and with it a new rule, for each test method, so server
     * accounts and VIP flags set in one test do not reach the next.
     */
    @Rule
    public final AuthServerRule auth = new AuthServerRule();

    /**
     * Only the latest toast is returned, so a check has to follow the action that shows it; where
     * the toast comes from a server reply, callers poll this inside Wait.until instead of
     * asserting once.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // The screen as home's 设置 → 账号 row opens it.
    static LoginActivity open() {
        return Member.account(Member.launch());
    }

    // The screen as LoginActivity.launchFor opens it for a device error.
    static LoginActivity openFor(int code) {
        // A bare Activity serves as the caller so the intent that launchFor starts can be taken
        // from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the code changes between callers; the message is empty and the last argument is 0
        // throughout.
        LoginActivity.launchFor(from, new AuthError(code, "", 0));
        // The screen is built from the very intent launchFor produced, so it reads the same extras
        // a real start would carry.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    // Logs in from the screen opened for "login required"; onContinue then runs the playback check.
    LoginActivity loginForPlayback(String user) {
        // The account is created here with the same fixed password that the login below types.
        auth.server.addAccount(user, user + "@mail.test", "secret1");
        LoginActivity activity = openFor(2);
        login(activity, user, "secret1");
        // Both conditions are needed: inputLocked clears when the login reply is handled, but the
        // playback check started afterwards finishes later and is what sets
        // playbackPolicyAuthenticated.
        Wait.until(() -> AuthSession.getCurrentDevice().playbackPolicyAuthenticated && !activity.inputLocked);
        return activity;
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Empty strings are typed as given, so the screen's own field check runs; nothing waits here,
     * and callers wait on inputLocked or a toast themselves.
     */
    static void login(LoginActivity activity, String user, String password) {
        activity.binding.account.setText(user);
        activity.binding.password.setText(password);
        activity.binding.loginButton.performClick();
    }

    @Test
    public void logInWithNameOrEmailAndPassword() {
        auth.server.addAccount("alice", "alice@mail.test", "secret1");
        LoginActivity activity = open();
        // No wait comes before this assertion, unlike the server replies below, so the refusal of
        // empty fields is already shown when the click returns.
        login(activity, "", "");
        assertEquals("请输入用户名或邮箱及密码", toast());

        // A wrong password must leave the screen logged out; waiting for inputLocked to clear
        // makes sure the server's reply has been handled before the toast is read.
        login(activity, "alice", "wrong-pw");
        Wait.until(() -> !activity.inputLocked);
        assertEquals("用户名或密码错误", toast());
        assertEquals("未登录", text(activity.binding.statusText));

        // The same account logs in by its e-mail address rather than its name, and the account
        // line then shows the name.
        login(activity, "alice@mail.test", "secret1");
        Wait.until(() -> !activity.inputLocked);
        assertEquals("登录成功", toast());
        assertEquals("已登录", text(activity.binding.statusText));
        assertEquals("账号：alice", text(activity.binding.accountText));
        assertEquals(View.VISIBLE, activity.binding.logoutButton.getVisibility());
        assertEquals(View.GONE, activity.binding.loginButton.getVisibility());
        assertTrue(AuthSession.hasToken());
        // onContinue with no access reason hands over to the home screen.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    // The dialog just opened, once its show listener (which binds the positive button) has run.
    static AlertDialog dialog() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void type(AlertDialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    static String error(AlertDialog dialog, int layoutId) {
        return ((TextInputLayout) dialog.findViewById(layoutId)).l.getText().toString();
    }

    // Sends the e-mail code from the dialog's own button and returns the code the server mailed.
    String sendCode(AlertDialog dialog, String email) {
        type(dialog, R.id.email, email);
        dialog.findViewById(R.id.send_code).performClick();
        Wait.until(() -> "验证码已发送，请查收邮箱".equals(toast()));
        return auth.server.lastCode(email);
    }

    @Test
    public void registerWithEmailCode() {
        LoginActivity activity = open();
        activity.binding.codeLoginButton.performClick();
        AlertDialog dialog = dialog();
        TextView send = dialog.findViewById(R.id.send_code);
        // An address with no dot after the @ is refused under the email field before any request,
        // so the assertion needs no wait.
        type(dialog, R.id.email, "bob@mail");
        send.performClick();
        assertEquals("请输入有效邮箱", error(dialog, R.id.email_layout));

        String code = sendCode(dialog, "bob@mail.test");
        // Right after sending, the button is disabled and counts down from 60; advancing the main
        // looper by 60 s ends the countdown and turns the label back into the retry label.
        assertEquals("60 秒后重发", text(send));
        assertTrue(!send.isEnabled());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新获取", text(send));
        assertTrue(send.isEnabled());

        type(dialog, R.id.email_code, code);
        type(dialog, R.id.password, "bobpass1");
        type(dialog, R.id.password_confirm, "bobpass1");
        // The dialog stays open until the server accepts the code, so waiting for it to close
        // marks the end of register-and-login.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> !dialog.isShowing());
        assertEquals("注册并登录成功", toast());
        assertEquals("已登录", text(activity.binding.statusText));
        assertEquals("账号：bob@mail.test", text(activity.binding.accountText));
        assertNotNull(auth.server.account("bob@mail.test"));
    }

    @Test
    public void accountAndEmailFieldsSuggestMailDomains() {
        LoginActivity activity = open();
        for (int i = 0; i < 2; i++) {
            // The first pass checks the screen's account field; the second opens the register
            // dialog and checks its email field, so both take the same suggestions.
            if (i == 1) activity.binding.codeLoginButton.performClick();
            TextView field = i == 0 ? activity.binding.account : dialog().findViewById(R.id.email);
            field.requestFocus();
            // The suggestion popup only appears for a focused field, which is why requestFocus
            // comes first; "ann@1" matches two domains, with 163.com listed first.
            field.setText("ann@1");
            ShadowLooper.idleMainLooper();
            ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
            assertTrue(popup.isShowing());
            assertEquals(2, popup.getListView().getCount());
            assertEquals("ann@163.com", popup.getListView().getItemAtPosition(0));
            // Picking row 1 fills the field with the 126.com address and closes the popup.
            popup.performItemClick(1);
            assertEquals("ann@126.com", text(field));
            assertFalse(popup.isShowing());
        }
    }

    @Test
    public void resetForgottenPasswordThenChangeIt() {
        auth.server.addAccount("carol", "carol@mail.test", "oldpass1");
        LoginActivity activity = open();
        // The e-mail typed in the account field is carried into the reset dialog's email field, as
        // the next assertion checks.
        activity.binding.account.setText("carol@mail.test");
        activity.binding.emailLoginButton.performClick();
        AlertDialog reset = dialog();
        assertEquals("carol@mail.test", text(reset.findViewById(R.id.email)));
        String code = sendCode(reset, "carol@mail.test");
        type(reset, R.id.email_code, code);
        type(reset, R.id.new_password, "newpass1");
        type(reset, R.id.password_confirm, "newpass1");
        reset.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> !reset.isShowing());
        assertEquals("密码重置并登录成功", toast());
        // The reset changes the stored password and also logs the device in, without a separate
        // login.
        assertEquals("newpass1", auth.server.account("carol").password);
        assertEquals("已登录", text(activity.binding.statusText));

        // The account button appears once logged in and opens the change-password dialog.
        assertEquals(View.VISIBLE, activity.binding.accountButton.getVisibility());
        activity.binding.accountButton.performClick();
        AlertDialog change = dialog();
        type(change, R.id.old_password, "badpass1");
        type(change, R.id.new_password, "thirdpw1");
        type(change, R.id.password_confirm, "thirdpw1");
        change.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A wrong old password is refused by the server, and the dialog stays open with the new
        // passwords still typed.
        Wait.until(() -> "原密码错误".equals(toast()));
        assertTrue(change.isShowing());
        // Only the old password is retyped; the new password fields keep their values from the
        // refused attempt.
        type(change, R.id.old_password, "newpass1");
        change.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> !change.isShowing());
        assertEquals("密码修改成功", toast());
        assertEquals("thirdpw1", auth.server.account("carol").password);
        // Changing the password keeps the current login token.
        assertTrue(AuthSession.hasToken());
    }

    @Test
    public void launchForCarriesTheAccessReason() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // With error code 9, launchFor starts nothing, so no login screen opens for it.
        LoginActivity.launchFor(from, new AuthError(9, "网络错误", 0));
        assertEquals(null, shadowOf(from).getNextStartedActivity());
        LoginActivity.launchFor(from, new AuthError(3, "", 0));
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Code 3 travels as the string extra DEVICE_UNBOUND, and the screen maps it back to
        // accessReason 3 with forceLogin set.
        assertEquals("DEVICE_UNBOUND", intent.getStringExtra("access_reason"));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals(3, activity.accessReason);
        assertTrue(activity.forceLogin);
        assertEquals("未登录", text(activity.binding.statusText));
        assertEquals(activity.lastContent, text(activity.binding.qrText));
    }

    @Test
    public void refreshEachMinuteWhileInFront() {
        auth.server.addAccount("dave", "dave@mail.test", "secret1");
        LoginActivity activity = open();
        login(activity, "dave", "secret1");
        Wait.until(() -> !activity.inputLocked);
        assertEquals("已登录", text(activity.binding.statusText));
        auth.server.setVip("dave", true);
        // Advancing the looper one minute triggers the screen's refresh, which picks up the VIP
        // flag set directly on the server.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        Wait.until(() -> "VIP".equals(text(activity.binding.statusText)));
        assertEquals("VIP有效期：永久有效", text(activity.binding.expireText));
        auth.server.setVip("dave", false);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        Wait.until(() -> "已登录".equals(text(activity.binding.statusText)));
        // After two refreshes, AuthSession's polling flag is still set.
        assertTrue(AuthSession.polling);
    }

    @Test
    public void continueAfterLoginKeepsTheVipGate() {
        LoginActivity activity = loginForPlayback("erin");
        // For a non-VIP account, the playback check after login leaves the screen open, sets
        // accessReason 4, shows the membership toast and focuses the continue button.
        Wait.until(() -> activity.accessReason == 4);
        assertEquals("请扫码或点击打开用户中心，办理会员服务", toast());
        assertTrue(activity.binding.continueButton.isFocused());
        assertFalse(activity.isFinishing());

        auth.server.addAccount("fay", "fay@mail.test", "secret1");
        auth.server.setVip("fay", true);
        LoginActivity vip = openFor(2);
        login(vip, "fay", "secret1");
        // A VIP account passes the playback check, so the screen closes itself and the stored user
        // is marked able to play.
        Wait.until(vip::isFinishing);
        assertTrue(AuthSession.getStoredUser().canPlay);
        assertTrue(app.auth.AccountStore.playStatusCheckedAt() > 0); // /play_auth allowed it
    }

    @Test
    public void logOutAndUnbindThisDevice() {
        LoginActivity activity = loginForPlayback("gina");
        AuthServer.Device device = auth.server.devices.get(AuthSession.getDeviceUuid());
        // Login through the playback path binds this device to the account on the server.
        assertEquals(auth.server.account("gina").id, device.boundUserId);
        activity.binding.logoutButton.performClick();
        Wait.until(() -> ShadowToast.showedToast("已退出并解绑本设备"));
        assertEquals("未登录", text(activity.binding.statusText));
        // Logout also clears the server's binding, so boundUserId drops back to 0.
        assertEquals(0, device.boundUserId);
        assertFalse(AuthSession.hasToken());
        assertEquals(View.VISIBLE, activity.binding.loginButton.getVisibility());
    }

    @Test
    public void contactUserCenterAndCredentialForm() throws JSONException {
        LoginActivity activity = open();
        activity.binding.switchButton.performClick();
        // With no customer-service text in the server config, the contact button shows the
        // not-configured message.
        assertEquals("客服信息暂未配置", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        activity.binding.continueButton.performClick();
        // The continue button starts a view whose data is the same content the QR code encodes.
        assertEquals(activity.lastContent, shadowOf(activity).getNextStartedActivity().getDataString());

        // A device authorized in free mode (by the player's playback check) shows the account-login path.
        auth.server.system.put("payment_enabled", false).put("force_login", false).put("customer_service", "客服微信：tornerix");
        AuthSession.checkPlaybackPolicy(activity, true, new AuthListener() {
            public void onSuccess(UserProfile user) {}
            public void onError(AuthError error) {}
        });
        Wait.until(() -> AuthSession.getCurrentDevice().getDevice().canPlay);
        // A newly opened screen shows the device-authorized state, with the account field hidden
        // until accountLoginButton reveals and focuses it.
        LoginActivity device = open();
        assertEquals("设备已授权", text(device.binding.statusText));
        assertEquals(View.GONE, device.binding.account.getVisibility());
        device.binding.switchButton.performClick();
        assertEquals("客服微信：tornerix", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        device.binding.accountLoginButton.performClick();
        assertEquals(View.VISIBLE, device.binding.account.getVisibility());
        assertTrue(device.binding.account.isFocused());
    }

    @Test
    public void revokedSessionUpdatesTheScreen() {
        LoginActivity activity = loginForPlayback("hank");
        // Clearing the binding on the server alone changes nothing on screen, even after the event
        // queue and the looper are flushed.
        auth.server.devices.get(AuthSession.getDeviceUuid()).boundUserId = 0;
        EventQueue.flush();
        ShadowLooper.idleMainLooper();
        assertEquals("已登录", text(activity.binding.statusText));
        // The player's forced re-check learns from /play_auth that the device was unbound elsewhere.
        AuthSession.checkPlaybackPolicy(activity, true, new AuthListener() {
            public void onSuccess(UserProfile user) {}
            public void onError(AuthError error) {}
        });
        Wait.until(() -> "未登录".equals(text(activity.binding.statusText)));
        assertFalse(AuthSession.hasToken());
    }

    @Test
    public void formsCheckTheirFieldsBeforeSending() {
        LoginActivity activity = open();
        activity.binding.codeLoginButton.performClick();
        AlertDialog register = dialog();
        // Each row breaks exactly one field, in field order, and the last column is the error
        // expected; for example, the second row has a valid e-mail and a 5-digit code.
        String[][] cases = {
                {"bob@mail", "123456", "bobpass1", "bobpass1", "请输入有效邮箱"},
                {"bob@mail.test", "12345", "bobpass1", "bobpass1", "请输入 6 位邮箱验证码"},
                {"bob@mail.test", "123456", "bob", "bob", "密码须为 6-64 位"},
                {"bob@mail.test", "123456", "bobpass1", "bobpass2", "两次输入密码不一致"}};
        // layouts[i] is the field layout where row i's error appears, in the same order as the
        // rows.
        int[] layouts = {R.id.email_layout, R.id.email_code_layout, R.id.password_layout, R.id.password_confirm_layout};
        for (int i = 0; i < cases.length; i++) {
            type(register, R.id.email, cases[i][0]);
            type(register, R.id.email_code, cases[i][1]);
            type(register, R.id.password, cases[i][2]);
            type(register, R.id.password_confirm, cases[i][3]);
            register.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals(cases[i][4], error(register, layouts[i]));
        }
        // Fixing the confirmation makes every field valid, so the form is sent; no code was ever
        // sent to this address, so the server refuses it, the dialog stays open and no account is
        // created.
        type(register, R.id.password_confirm, "bobpass1");
        register.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> "邮箱验证码错误或已失效".equals(toast()));
        assertTrue(register.isShowing());
        assertTrue(auth.server.accounts.isEmpty());
    }
}
