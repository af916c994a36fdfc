/*
 * Shows a login and account screen whose buttons and status lines are recomputed from the stored
 * user, device binding and playback policy held by AuthSession. initView parses the
 * "access_reason" extra into accessReason, which sets forceLogin and, through isAccessBlocked,
 * decides focus and what the continue path does. Clicks are handed to LoginClickListener
 * instances, and network work goes through AuthSession, App.execute and DispatchHandler callbacks.
 * onResume posts refreshTask on the main-thread handler and onPause removes it, so a refresh still
 * queued when the screen pauses is dropped.
 */
package com.tornerix.android.tv.ui.activity;

import app.drm.AccessReasonParser;
import app.drm.CodeDialogHolder;
import app.drm.SendEmailTask;

import app.auth.AnimationBatch;
import app.auth.AppConfig;
import app.auth.AuthError;
import app.auth.AuthSession;
import app.auth.DeviceInfo;
import app.auth.RemoteConfig;
import app.auth.UserProfile;

import app.holder.Hub;
import databinding.ActivityLoginBinding;

import app.ui.DispatchHandler;

import session.SessionRevokedEvent;

import session.SessionUtil;

import androidx.appcompat.app.AlertDialog;
import androidx.viewbinding.ViewBinding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.login.listener.AutoCompleteHelper;
import app.login.listener.EmailValidator;
import app.login.listener.LoginRequestListener;
import app.login.listener.LoginClickListener;
import app.login.listener.LoginTask;

import com.tornerix.android.tv.App;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

import base.BaseActivity;

import device.DeviceUtil;

import app.util.QrCodeUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Objects;

public class LoginActivity extends BaseActivity {

    /**
     * Set to 0 in the static block, the same value initView keeps when parsing fails and
     * onContinue treats as having no reason.
     */
    public static final int NO_REASON;

    /**
     * Filled by createBinding; every method that touches a view assumes that has already happened.
     */
    public ActivityLoginBinding binding;

    /**
     * Bound to the main looper, so posted tasks run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so the removeCallbacks calls in onPause and onResume match what was
     * posted.
     */
    public final LoginTask refreshTask = new LoginTask(this, 0);
    public AutoCompleteHelper inputHelper;
    /**
     * Holds the QR string last drawn, so updateUi rebuilds the bitmap only when the content
     * changes.
     */
    public String lastContent = "";
    public boolean resumed;
    /**
     * Set for reasons 2 and 3 and by resetToLogin; while true, device authorisation alone never
     * hides the account and password form.
     */
    public boolean forceLogin;
    public boolean inputLocked;
    public boolean checking;

    /**
     * When set, the next continue press clears it and calls logout instead of proceeding.
     */
    public boolean retryOnResume;

    /**
     * Parsed reason code: 2 or 3 force login, 4 or 5 can block continuing, and 0 on a non-required
     * launch lets onContinue proceed straight away.
     */
    public int accessReason;

    static {
        NO_REASON = 0;
    }

    @Override
    public final boolean isRequired() {
        // The same extra that onContinue reads directly, defaulting to false when absent.
        return getIntent().getBooleanExtra("required", false);
    }

    @Override
    public final ViewBinding createBinding() {
        return binding = ActivityLoginBinding.inflate(getLayoutInflater());
    }

    @Override
    public final boolean isLightTheme() {
        return false;
    }

    @Override
    public final void bindListeners() {
        // Each of the twelve views gets its own LoginClickListener with a distinct index from 0 to
        // 11; a new button needs an index not used here.
        binding.loginButton.setOnClickListener(new LoginClickListener(this, 3));
        binding.codeLoginButton.setOnClickListener(new LoginClickListener(this, 6));
        binding.emailLoginButton.setOnClickListener(new LoginClickListener(this, 7));
        binding.accountButton.setOnClickListener(new LoginClickListener(this, 8));
        binding.logoutButton.setOnClickListener(new LoginClickListener(this, 9));
        binding.continueButton.setOnClickListener(new LoginClickListener(this, 10));
        binding.qrImage.setOnClickListener(new LoginClickListener(this, 11));
        binding.switchButton.setOnClickListener(new LoginClickListener(this, 0));
        binding.accountLoginButton.setOnClickListener(new LoginClickListener(this, 1));
        binding.memberButton.setOnClickListener(new LoginClickListener(this, 2));
        binding.redeemButton.setOnClickListener(new LoginClickListener(this, 4));
        binding.unbindButton.setOnClickListener(new LoginClickListener(this, 5));
    }

    /**
     * The checks run in order and the first match wins. Example: accessReason 4, a token present
     * and playback allowed gives the toast and leaves the screen open; the same launch with
     * accessReason 0 and no "required" extra proceeds instead.
     */
    public static void onContinue(LoginActivity activity) {
        if (activity.retryOnResume) {
            activity.retryOnResume = false;
            activity.logout();
        } else if (activity.isAccessBlocked()) {
            activity.binding.continueButton.requestFocus();
            DispatchHandler.showToast("请扫码或点击打开用户中心，办理会员服务");
        } else if (!activity.getIntent().getBooleanExtra("required", false) && activity.accessReason == 0) {
            SessionUtil.proceed();
        } else {
            // Progress is shown before the asynchronous policy check, whose outcome goes to a
            // LoginRequestListener.
            DispatchHandler.showProgress(activity);
            AuthSession.checkPlaybackPolicy(activity, false, new LoginRequestListener(activity, 3));
        }
    }

    @Override
    public final void initView(Bundle savedInstanceState) {
        // Any exception from parsing leaves reason at 0, the no-reason value.
        int reason = 0;
        try {
            reason = AccessReasonParser.parse(getIntent().getStringExtra("access_reason"));
        } catch (Exception ignored) {
        }
        accessReason = reason;
        // 2: login required, 3: device unbound
        if (reason == 2 || reason == 3) forceLogin = true;
        binding.password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        MaterialAutoCompleteTextView accountView = binding.account;
        // Kept in a field so onDestroy can release it.
        inputHelper = new AutoCompleteHelper(accountView);
        updateUi(AuthSession.getStoredUser());
        if (isAccessBlocked()) binding.continueButton.requestFocus();
    }

    @Override
    public final void exitApp() {
        finishAffinity();
    }

    public final void updateUi(UserProfile user) {
        // QR regeneration is skipped when the content equals what was last drawn.
        String content = DeviceUtil.getQrContent();
        if (!content.equals(lastContent)) {
            lastContent = content;
            binding.qrImage.setImageBitmap(QrCodeUtil.createQrCode(
                    180,
                    2,
                    content
            ));
            binding.qrText.setText(content);
        }

        boolean loginUser = AuthSession.hasToken();
        // Without a token the password field is emptied so no earlier entry stays on screen.
        if (!loginUser) binding.password.getText().clear();

        RemoteConfig remoteConfig = AuthSession.getCurrentDevice();
        DeviceInfo info = remoteConfig.getDevice();
        // The device counts as active only when its binding is authenticated and its info reports
        // canPlay.
        boolean deviceActive = remoteConfig.deviceBindingAuthenticated && info.canPlay;
        boolean userActive = loginUser;
        // Example: an active device, no token and forceLogin false give showLogin and loginForm
        // true, so the form is hidden and only accountLoginButton is offered. With a token,
        // loginForm is true and the account button shows. With no token and an inactive device or
        // forceLogin set, the form is visible.
        boolean showLogin = deviceActive && !userActive && !forceLogin;
        boolean loginForm = userActive || showLogin;

        binding.infoLayout.setVisibility(View.VISIBLE);
        binding.account.setVisibility(loginForm ? View.GONE : View.VISIBLE);
        binding.password.setVisibility(loginForm ? View.GONE : View.VISIBLE);
        binding.loginButton.setVisibility(loginForm ? View.GONE : View.VISIBLE);
        binding.codeLoginButton.setVisibility(loginForm ? View.GONE : View.VISIBLE);
        binding.emailLoginButton.setVisibility(loginForm ? View.GONE : View.VISIBLE);
        binding.accountButton.setVisibility(userActive ? View.VISIBLE : View.GONE);

        AppConfig appConfig = remoteConfig.getSystem();
        boolean playbackAllowed = remoteConfig.isPlaybackAllowed();
        // The member button is hidden only when the playback policy is authenticated and playback
        // is not allowed.
        boolean showMemberLogin = !(remoteConfig.playbackPolicyAuthenticated && !remoteConfig.isPlaybackAllowed());
        boolean canUseLocalRedeem = userActive && AuthSession.getPendingRedemption().isPending();
        // Redeem needs a logged-in user plus either a pending redemption or allowed playback with
        // card redemption enabled in the app config.
        boolean showRedeem = userActive && (canUseLocalRedeem || (playbackAllowed && appConfig.cardRedeemEnabled));
        // Unbind also needs AuthSession not to be busy.
        boolean showUnbind = playbackAllowed && userActive && !AuthSession.isBusy();
        binding.memberButton.setVisibility(showMemberLogin ? View.VISIBLE : View.GONE);
        binding.redeemButton.setVisibility(showRedeem ? View.VISIBLE : View.GONE);
        binding.unbindButton.setVisibility(showUnbind ? View.VISIBLE : View.GONE);
        binding.accountLoginButton.setVisibility(showLogin ? View.VISIBLE : View.GONE);

        binding.logoutButton.setVisibility(userActive ? View.VISIBLE : View.GONE);
        binding.logoutButton.setText("退出登录");
        binding.logoutButton.setEnabled(userActive);
        binding.logoutButton.setAlpha(userActive ? 1f : 0.45f);
        // user is dereferenced only when a token exists, so it must be non-null in that case;
        // without a token these texts depend only on the device state.
        binding.statusText.setText(!userActive ? (deviceActive ? "设备已授权" : "未登录") : ((user.vip && user.canPlay) ? "VIP" : (user.vip ? "到期" : "已登录")));
        binding.accountText.setText(!userActive ? (deviceActive ? "账号：本设备已授权" : "账号：未登录") : "账号：" + (TextUtils.isEmpty(Objects.toString(user.userName, "")) ? "会员账号" : Objects.toString(user.userName, "")));
        binding.groupText.setText("分组：" + (!userActive ? (deviceActive ? "设备会员" : "游客") : TextUtils.isEmpty(Objects.toString(user.groupName, "")) ? "普通用户" : Objects.toString(user.groupName, "")));
        // Device expiry uses info.expireTime and the user's uses endTime, both passed through
        // formatExpiry.
        binding.expireText.setText(!userActive ? (deviceActive ? ("设备授权有效期：" + formatExpiry(info.expireTime, Objects.toString(info.expireText, ""))) : "VIP有效期：未开通") : (!user.vip ? "VIP有效期：未开通" : (!user.canPlay ? "VIP有效期：已到期" : "VIP有效期：" + formatExpiry(user.endTime, Objects.toString(user.expireText, "")))));
        binding.pointsText.setText("积分：" + (userActive ? String.valueOf(user.points) : "0"));
        String deviceId = AuthSession.getDeviceUuid();
        // Falls back to AuthSession's own device UUID when the device info has none.
        binding.uuidText.setText("设备UUID：" + (TextUtils.isEmpty(Objects.toString(info.deviceUuid, ""))
                ? deviceId
                : Objects.toString(info.deviceUuid, "")));

        TextView[] singleLineViews = new TextView[]{
                binding.codeLoginButton,
                binding.redeemButton,
                binding.unbindButton,
                binding.emailLoginButton,
                binding.accountButton,
                binding.memberButton,
                binding.switchButton,
                binding.accountLoginButton
        };
        // Re-applied to all eight buttons on every update.
        for (TextView view : singleLineViews) {
            view.setSingleLine(true);
        }
    }

    public static boolean isAlive(LoginActivity activity, AlertDialog dialog) {
        // True only when the activity is neither finishing nor destroyed and the dialog is still
        // showing.
        return !activity.isFinishing() && !activity.isDestroyed() && dialog.isShowing();
    }

    public final void setInputLocked(boolean locked) {
        // Only the five login inputs are toggled; the other buttons keep their state.
        inputLocked = locked;
        boolean enabled = !locked;
        binding.account.setEnabled(enabled);
        binding.password.setEnabled(enabled);
        binding.loginButton.setEnabled(enabled);
        binding.codeLoginButton.setEnabled(enabled);
        binding.emailLoginButton.setEnabled(enabled);
    }

    public static void setDialogBusy(AlertDialog dialog, boolean busy) {
        boolean enabled = !busy;
        dialog.setCancelable(enabled);
        // -1 and -2 are AlertDialog's positive and negative buttons, so both are disabled together
        // with cancelling.
        dialog.getButton(-1).setEnabled(enabled);
        dialog.getButton(-2).setEnabled(enabled);
    }

    public static String formatExpiry(long endTime, String expireText) {
        // A non-positive endTime, empty or null text, or either permanent label returns the fixed
        // permanent text; a positive endTime with any other text returns that text unchanged.
        if (endTime <= 0 || TextUtils.isEmpty(expireText) || "永久".equals(expireText) || "长期有效".equals(expireText)) return "永久有效";
        return expireText;
    }

    public final void sendVerificationEmail(AlertDialog dialog, EditText emailInput, TextInputLayout emailLayout, String type, CodeDialogHolder holder) {
        String email = emailInput.getText().toString().trim();
        // The old error is cleared first so a message from an earlier failed attempt does not
        // stay.
        emailLayout.setError(null);
        if (!EmailValidator.isEmail(email)) {
            emailLayout.setError("请输入有效邮箱");
            emailInput.requestFocus();
            return;
        }
        ((View) holder.inputView).setEnabled(false);
        TextView sendView = (TextView) holder.sendButton;
        sendView.setEnabled(false);
        sendView.setText("发送中…");
        Hub callback = new Hub(this, dialog, holder, 18);
        App.execute(new SendEmailTask(email, type, callback, 7));
    }

    public final void logout() {
        // Without a token no network call is made: the form is shown and a toast explains why.
        if (!AuthSession.hasToken()) {
            resetToLogin();
            DispatchHandler.showToast("请先登录并绑定当前设备");
            return;
        }
        // This local shadows the refreshTask field, so onPause does not remove it.
        LoginTask refreshTask = new LoginTask(this, 2);
        DispatchHandler.showProgress(this);
        AuthSession.checkLoginAsync(new DispatchHandler(18, this, refreshTask, false));
    }

    public final void resetToLogin() {
        // With no token this brings back the account and password form; with a token updateUi
        // still hides it.
        forceLogin = true;
        updateUi(AuthSession.getStoredUser());
        binding.account.requestFocus();
    }

    /** Register/reset success: the worker already stored the session, so only the screen is refreshed. */
    public final void saveLogin(AnimationBatch result) {
        // The password is cleared before the refresh; the profile passed to updateUi comes from
        // result.getListener().
        binding.password.getText().clear();
        updateUi(result.getListener());
    }

    public final boolean isAccessBlocked() {
        // 4: subscription required, 5: subscription expired
        return AuthSession.getCurrentDevice().isPlaybackAllowed() && AuthSession.hasToken() && (accessReason == 4 || accessReason == 5);
    }

    public static void launchFor(Activity activity, AuthError error) {
        // Null and non-device errors return without opening the screen.
        if (error == null || !error.isDeviceError()) {
            return;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        // Reason code to its name, as read back by AccessReasonParser
        String reason;
        switch (error.code) {
            case 1:
                reason = "ALLOW";
                break;
            case 2:
                reason = "LOGIN_REQUIRED";
                break;
            case 3:
                reason = "DEVICE_UNBOUND";
                break;
            case 4:
                reason = "SUBSCRIPTION_REQUIRED";
                break;
            case 5:
                reason = "SUBSCRIPTION_EXPIRED";
                break;
            case 6:
                reason = "DEVICE_DISABLED";
                break;
            case 7:
                reason = "LOGOUT_PENDING";
                break;
            case 8:
                reason = "CONTENT_UNAVAILABLE";
                break;
            case 9:
                reason = "NETWORK_ERROR";
                break;
            case 10:
                reason = "SERVER_ERROR";
                break;
            default:
                throw null;
        }
        // Uses the extra name that initView reads back.
        intent.putExtra("access_reason", reason);
        activity.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionRevoked(SessionRevokedEvent event) {
        // The screen refreshes only once the token is gone; if one remains, the event leaves the
        // UI unchanged.
        if (!AuthSession.hasToken()) {
            updateUi(AuthSession.getStoredUser());
        }
    }

    @Override
    public final void onDestroy() {
        // Null-checked because the helper is created only in initView.
        if (inputHelper != null) inputHelper.release();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        resumed = false;
        // Drops a refresh that is still queued so it cannot run while paused.
        handler.removeCallbacks(refreshTask);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        // Removing before posting keeps at most one refresh pending after repeated resumes.
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

}
