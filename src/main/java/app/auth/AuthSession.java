/*
 * Keeps the member account and device binding in app preferences and guards each change with one
 * shared lock and two counters. sessionId changes when the account itself changes; revision
 * changes whenever device or policy data is rewritten. Async work captures these counters, as a
 * SequenceCounter or an AuthSnapshot, before it leaves the calling thread. Its result is committed
 * only if the counters and the stored values still match, so a late response cannot overwrite a
 * newer login, logout or pending unbind. A non-empty pending-logout record blocks most reads and
 * writes until it is resolved. The same state drives the playback checks, notice and update
 * dialogs, and the checks on downloaded update packages and URLs.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.catvod.utils.Prefs;
import com.tornerix.android.tv.App;


import androidx.appcompat.app.AlertController.AlertParams;
import androidx.appcompat.app.AlertDialog;
import app.bind.BindingTask;
import app.broker.SessionManager;
import app.drm.SessionTask;
import app.drm.TypedCallback;
import app.drm.UuidHolder;
import app.holder.DispatchHolder;
import app.live.LiveUidInfo;
import app.redeem.PendingRedemption;
import app.ui.DispatchHandler;
import app.util.DownloadRequest;
import app.util.DownloadTask;
import app.util.QrCodeUtil;
import app.vstc.VstcInfo;

import views.DownloadProgress;

import widget.DialogBuilder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Locale;
import java.util.UUID;

import okhttp3.HttpUrl;

import okio.BufferedSource;

import org.json.JSONObject;

public abstract class AuthSession {

    /**
     * Account generation. beginAccountOperation, createOrder, confirmOrder, logout and
     * logoutIfMatch advance it. Any request that captured an older value fails its match check and
     * does not commit.
     */
    public static long sessionId;
    /**
     * Finer generation counter. It is bumped on each rewrite of stored login or device data and
     * when a session check or config refresh starts. A refresh started earlier therefore cannot
     * commit over one started later.
     */
    public static long revision;
    /**
     * True while an account operation is in flight. beginAccountOperation and createOrder set it,
     * and clearAccountBusy clears it. buildSnapshot refuses to build while it is set.
     */
    public static boolean operating;
    /**
     * Single task instance that resetPollTimer removes and re-posts, so at most one copy waits in
     * the queue.
     */
    public static final MaintenanceTask pollTask = new MaintenanceTask(0);
    /**
     * Only when this is set does resetPollTimer schedule the next poll.
     */
    public static boolean polling;
    public static boolean checking;
    /**
     * Guards sessionId, revision, operating and the multi-key preference writes that other threads
     * must see together.
     */
    public static final Object lock = new Object();
    /**
     * Caches the installation UUID. getDeviceUuid synchronizes on this object, not on lock;
     * buildSnapshot holds lock while calling it, so the order is lock, then installId.
     */
    public static final UuidHolder installId = new UuidHolder(new TypedCallback(19));

    /**
     * Commits a login result for a session that must already equal sessionId; sessionId is not
     * advanced here. It returns false and writes nothing when an unbind is pending or the session
     * moved on.
     */
    public static boolean saveSession(AnimationBatch result, long expectedSession) {
        synchronized (lock) {
            // A request may only commit if no unbind is pending and its session is still the current one.
            if (!AccountStore.pendingLogout().isEmpty() || sessionId != expectedSession) return false;
            // Bumping revision first makes every snapshot or counter captured before this login
            // fail isSnapshotValid or isSessionMatch.
            revision++;
            SessionManager.stop();
            // Device login, live uid, capability and playback timestamps belong to the previous
            // account, so they are dropped before the new token is written.
            Prefs.remove("auth_device_login", "auth_live_uid", "auth_vstc_capability");
            Prefs.remove("auth_vstc_session_trusted");
            Prefs.remove("auth_play_status_checked_at");
            Prefs.remove("auth_play_interval_seconds");
            Prefs.remove("auth_play_policy_checked_at");
            // The live uid record is written only when the result carries one. A negative expiry
            // is clamped, so startDelay -5 is stored as 0.
            if (result.running) {
                String liveUid = (String) result.interpolator;
                if (liveUid == null) liveUid = "";
                long expiresAt = Math.max(0L, result.startDelay);
                JSONObject record = new JSONObject();
                try {
                    record.put("live_uid", liveUid);
                    record.put("live_uid_expires_at", expiresAt);
                } catch (Exception ignored) {}
                String recordJson = record.toString();
                Prefs.put(recordJson == null ? "" : recordJson, "auth_live_uid");
            }
            String token = (String) result.entries;
            UserProfile user = result.getListener();
            String authority = (String) result.endAction;
            String userJson = user == null ? "" : user.toJson();
            // Token, user and authority go in one putStrings call so readers see them change
            // together. Each null is stored as an empty string.
            Prefs.putStrings(
                    "auth_token", token == null ? "" : token,
                    "auth_user", userJson == null ? "" : userJson,
                    "auth_account_authority", authority == null ? "" : authority
            );
            return true;
        }
    }

    /**
     * Ignores revision, so it only detects an account switch or a pending unbind, not a
     * device-data refresh.
     */
    public static boolean isSessionCurrent(long expectedSession) {
        synchronized (lock) {
            return AccountStore.pendingLogout().isEmpty() && sessionId == expectedSession;
        }
    }

    /**
     * Locked entry point for matchesStoredAccount, for callers that do not already hold lock.
     */
    public static boolean isAccountCurrent(long expectedSession, int userId, String authority) {
        synchronized (lock) {
            return matchesStoredAccount(expectedSession, userId, authority);
        }
    }

    /**
     * Takes no lock, so callers must hold lock. Besides the session, it compares the userId parsed
     * from the stored user JSON and the stored authority; a null authority is treated as "", so it
     * matches only when no authority is stored.
     */
    public static boolean matchesStoredAccount(long expectedSession, int userId, String authority) {
        return AccountStore.pendingLogout().isEmpty() && sessionId == expectedSession
                && UserProfile.parse(Prefs.getString("auth_user", "")).userId == userId
                && Prefs.getString("auth_account_authority", "").equals(authority != null ? authority : "");
    }

    // Caller must hold lock, so the token, user and device credentials form one consistent generation.
    public static AuthSnapshot buildSnapshot() {
        // Checks run in this order: pending unbind, operation in flight, login completeness,
        // device binding. Each failure throws SecurityException, whose message snapshotOrNull
        // passes to its listener.
        if (!AccountStore.pendingLogout().isEmpty()) throw new SecurityException("设备解绑正在等待确认");
        if (operating) throw new SecurityException("账号操作正在处理中");
        String token = AccountStore.token();
        UserProfile user = UserProfile.parse(Prefs.getString("auth_user", ""));
        String authority = Prefs.getString("auth_account_authority", "");
        // If no valid UUID is cached or stored, getDeviceUuid may generate one and wipe the device
        // keys, all while lock is held here.
        String identity = getDeviceUuid();
        RemoteConfig device = RemoteConfig.parse(AccountStore.deviceLogin());
        if (token.isEmpty() || user.userId <= 0 || authority.isEmpty()) throw new SecurityException("请先登录会员账号");
        // A snapshot is built only when all of these hold: the binding is authenticated, the user
        // is flagged as device-bound, the device is bound to this userId, and the local install
        // UUID equals the bound UUID with a non-empty device token.
        if (device.deviceBindingAuthenticated && user.deviceBound) {
            DeviceInfo info = device.getDevice();
            if (info.bound && user.userId > 0 && info.boundUserId == user.userId && !identity.isEmpty()) {
                String boundUuid = device.getDevice().deviceUuid;
                if (identity.equals(boundUuid != null ? boundUuid : "") && !device.getToken().isEmpty()) {
                    // Captures both counters and every credential value so that isSnapshotValid
                    // can later compare each one. The digest ties pending orders and redemptions
                    // to these exact credentials.
                    return new AuthSnapshot(sessionId, revision, user.userId, authority, token, identity,
                            device.getToken(), digest(user.userId, authority, token));
                }
            }
        }
        throw new SecurityException("当前设备未绑定本账号");
    }

    /**
     * Only RuntimeException is caught, which covers the SecurityException from buildSnapshot. The
     * failure goes to the listener and null is returned, so callers must stop on null.
     */
    public static AuthSnapshot snapshotOrNull(VerifyListener listener) {
        try {
            synchronized (lock) {
                return buildSnapshot();
            }
        } catch (RuntimeException e) {
            listener.onError(requestErrorMessage(e));
            return null;
        }
    }

    /**
     * Throws when the session, revision, token, device token, device UUID or binding captured in
     * the snapshot no longer matches storage.
     */
    public static void requireSnapshot(AuthSnapshot snapshot) {
        if (!isSnapshotCurrent(snapshot)) throw new SecurityException("账号或设备绑定已切换");
    }

    public static boolean hasToken() {
        return !AccountStore.token().isEmpty();
    }

    // True when the given config is exactly the one currently stored.
    public static boolean isStoredConfig(RemoteConfig config) {
        // While an unbind is pending, every config counts as not stored. The comparison is on
        // serialized JSON, so any field that changes toJson output breaks the match.
        if (isBusy()) return false;
        String stored = AccountStore.deviceLogin();
        return config != null && !stored.isEmpty()
                && stored.equals(config.toJson());
    }

    // True when the given config is the stored one and its device is bound to the logged-in user.
    public static boolean isDeviceBound(RemoteConfig config) {
        return isStoredConfig(config) && checkMembership(hasToken(), isBusy(), getStoredUser(), config);
    }

    /**
     * True only when there is no token, the server forces login, and no forced update applies. For
     * example, forceLogin true with no token and a required forced update returns false, so the
     * update takes precedence over binding.
     */
    public static boolean needsDeviceBinding(RemoteConfig config) {
        if (config == null || hasToken() || !config.getSystem().forceLogin) return false;
        UpdateInfo upgrade = config.getUpgrade();
        return !isUpdateRequired(upgrade) || !upgrade.forced;
    }

    /**
     * SHA-256 over authority, userId and token joined by newlines, as 64 lowercase hex characters.
     * Any missing part yields "", for example userId 0 or an empty authority.
     */
    public static String digest(int userId, String authority, String token) {
        if (authority.isEmpty() || userId <= 0 || token == null || token.isEmpty()) return "";
        try {
            byte[] bytes = MessageDigest.getInstance("SHA-256").digest(
                    (authority + "\n" + userId + "\n" + token).getBytes(StandardCharsets.UTF_8)
            );
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte value : bytes) {
                // Masks the signed byte and zero-pads one-digit values, so 0x0a becomes "0a" and
                // -1 becomes "ff".
                int item = value & 0xff;
                if (item < 16) builder.append('0');
                builder.append(Integer.toHexString(item));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isMembershipActive() {
        // Uses the parsed stored config and user, so it needs no network and reflects only the
        // last saved state.
        return checkMembership(hasToken(), isBusy(), getStoredUser(), getCurrentDevice());
    }

    public static void verifyMembershipAsync(VerifyListener listener, AuthSnapshot snapshot, String account) {
        // Runs the verification as a VerifyTask that carries the snapshot, so its result can be
        // checked against the session that started it.
        App.post(new VerifyTask(listener, snapshot, account));
    }

    /**
     * Any one of no token, a pending unbind, an unauthenticated binding, a non-positive userId, an
     * unbound user, or a device bound to a different userId makes this false.
     */
    public static boolean checkMembership(boolean token, boolean busy, UserProfile user, RemoteConfig config) {
        if (!token || busy || !config.deviceBindingAuthenticated) return false;
        int userId = user.userId;
        if (userId <= 0 || !user.deviceBound) return false;
        DeviceInfo device = config.getDevice();
        return device.bound && userId > 0 && device.boundUserId == userId;
    }

    public static UserProfile getStoredUser() {
        return UserProfile.parse(Prefs.getString("auth_user", ""));
    }

    /**
     * The value of isPlaybackAllowed() is used as a member-only flag. With both it and forceLogin
     * off, anyone may play. For example, memberOnly false with forceLogin true needs login and an
     * active membership but not VIP. memberOnly true additionally needs vip and canPlay (the &&
     * binds tighter than ||).
     */
    public static boolean canPlay(UserProfile user) {
        if (isBusy()) return false;
        boolean memberOnly = getCurrentDevice().isPlaybackAllowed();
        boolean play = !memberOnly && !getCurrentDevice().getSystem().forceLogin;
        if (play) return true;
        return hasToken() && isMembershipActive() && (!memberOnly || user.vip && user.canPlay);
    }

    /**
     * Answers from the cached policy while the last policy check is fresh and force is false;
     * otherwise it runs a full device sync through LoginTask. Errors go to the listener as
     * AuthError with codes 7, 2 or 6.
     */
    public static void checkPlaybackPolicy(Activity activity, boolean force, AuthListener listener) {
        if (isBusy()) {
            listener.onError(new AuthError(7, "设备解绑正在等待确认", 0));
            return;
        }
        if (!force) {
            RemoteConfig device = getCurrentDevice();
            long checkedAt = 0L;
            try {
                // An unparsable timestamp leaves checkedAt at 0, which disables the cached path.
                checkedAt = Long.parseLong(Prefs.getString("auth_play_policy_checked_at", "0"));
            } catch (Exception ignored) {}
            // A timestamp in the future gives a negative elapsed value, which also forces a
            // resync, so a clock set back cannot extend the cache.
            long elapsed = System.currentTimeMillis() - checkedAt;
            // Example with a 300-second interval: a check 100 s ago uses the cached path; one 400
            // s ago falls through to syncDeviceAsync.
            if (device.playbackPolicyAuthenticated && checkedAt > 0L && elapsed >= 0 && elapsed < getPlayIntervalMillis()) {
                RemoteConfig current = getCurrentDevice();
                AppConfig system = current.getSystem();
                boolean memberOnly = current.isPlaybackAllowed();
                if (!memberOnly && !system.forceLogin) {
                    listener.onSuccess(getStoredUser());
                    return;
                }
                if (!hasToken()) {
                    listener.onError(new AuthError(
                            2, memberOnly ? "全部内容需要登录会员账号" : "请先登录账号", 0));
                    return;
                }
                if (!current.getDevice().enabled) {
                    listener.onError(new AuthError(6, "当前设备已停用", 0));
                    return;
                }
                if (isMembershipActive()) {
                    UserProfile user = getStoredUser();
                    if (!memberOnly) listener.onSuccess(user);
                    else requireMembership(activity, user, force, listener);
                    return;
                }
                // The membership is not active locally, so the session is revalidated over the
                // network. PlaybackCheckListener carries the state needed to finish this decision
                // afterward.
                PlaybackCheckListener check = new PlaybackCheckListener();
                check.activity = activity;
                check.listener = listener;
                check.memberOnly = memberOnly;
                check.force = force;
                checkSessionAsync(check);
                return;
            }
        }
        syncDeviceAsync(new LoginTask(activity, listener, 0));
    }

    /**
     * Users who are not VIP, or VIP but not allowed to play, always go to a login check. VIP users
     * who can play may be answered from the cached status timestamp.
     */
    public static void requireMembership(Activity activity, UserProfile user, boolean force, AuthListener listener) {
        if (user != null && user.vip && user.canPlay) {
            long elapsed = System.currentTimeMillis() - AccountStore.playStatusCheckedAt();
            // A VIP user who can play skips the round-trip when AccountStore.playStatusCheckedAt() is positive and less than
            // one interval old. force always resyncs.
            if (!force && AccountStore.playStatusCheckedAt() > 0L && elapsed < getPlayIntervalMillis()) {
                listener.onSuccess(user);
                return;
            }
            syncDeviceAsync(new LoginTask(activity, listener, 1));
            return;
        }
        checkLoginAsync(new ServiceResult(6, activity, listener, force));
    }

    /**
     * Schedules the next check about 5 s before the interval runs out, and never sooner than 1 s
     * from now. Example: now 100000, lastCheck 60000, lastPoll 0, interval 60000 gives 60000 +
     * 55000 = 115000. With an interval of 3000 the step is clamped to 1000. No earlier check, or
     * one in the future, gives now + 1000.
     */
    public static long nextCheckTime(long now, long lastCheck, long lastPoll, long interval) {
        long safeInterval = Math.max(1000L, interval), checked = Math.max(lastCheck, lastPoll);
        if (checked <= 0 || checked > now) return now + 1000L;
        return Math.max(now + 1000L, checked + Math.max(1000L, safeInterval - 5000L));
    }

    public static void resetPollTimer() {
        // Removing before posting keeps at most one poll in the queue, even when this is called
        // repeatedly.
        checking = false;
        if (polling) {
            App.removeCallbacks(pollTask);
            App.post(pollTask, getPlayIntervalMillis());
        }
    }

    /**
     * A server-sent seconds value takes precedence; otherwise the config's minutes are used, at
     * least 1. For example, "30" gives 30000 ms; "0" with 0 minutes gives 60000 ms. The long
     * multiplier keeps large values from overflowing int.
     */
    public static long getPlayIntervalMillis() {
        int seconds = 0;
        try {
            seconds = Integer.parseInt(Prefs.getString("auth_play_interval_seconds", "0"));
        } catch (Exception ignored) {}
        return seconds > 0 ? seconds * 1000L : Math.max(1, getCurrentDevice().getSystem().playAuthIntervalMinutes) * 60000L;
    }

    public static TextView createTextView(Activity activity, String message) {
        TextView view = new TextView(activity);
        // Null or empty input shows as blank text instead of failing.
        view.setText(TextUtils.isEmpty(message) ? "" : message);
        view.setTextSize(16f);
        view.setGravity(Gravity.START);
        view.setLineSpacing(0f, 1.15f);
        return view;
    }

    public static ScrollView wrapInScrollView(View content) {
        ScrollView scrollView = new ScrollView(content.getContext());
        int padding = QrCodeUtil.dp(4);
        scrollView.setPadding(padding, padding, padding, padding);
        // Full width with wrapping height lets long notice or release text scroll vertically
        // inside the dialog.
        scrollView.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    /**
     * Removes all whitespace and hyphens and upper-cases with a fixed locale, so " ab-12 cd "
     * becomes "AB12CD". Null gives "".
     */
    public static String normalizeCode(String code) {
        return code == null ? "" : code.trim().replaceAll("[\\s-]+", "").toUpperCase(Locale.US);
    }

    public static RemoteConfig getCurrentDevice() {
        RemoteConfig config = RemoteConfig.parse(AccountStore.deviceLogin());
        // While an unbind is pending, callers get config.copy() instead of the parsed object.
        return isBusy() ? config.copy() : config;
    }

    /**
     * Accepts responses with or without a "data" envelope.
     */
    public static JSONObject unwrapData(JSONObject source) {
        JSONObject data = source.optJSONObject("data");
        return data != null ? data : source;
    }

    /**
     * Only encrypted responses with code 0, 1 or 200 are read; a missing code becomes
     * Integer.MIN_VALUE and falls back. main_domain must be a JSON string. A blank value returns
     * "" rather than fallback, while a value that decodes to empty returns fallback.
     */
    public static String resolveMainDomain(JSONObject source, boolean encrypted, String fallback, String aesKey) {
        if (!encrypted) return fallback;
        int code = source.optInt("code", Integer.MIN_VALUE);
        if (code != 0 && code != 1 && code != 200) return fallback;
        JSONObject data = source.optJSONObject("data");
        if (data == null) data = source;
        JSONObject system = data.optJSONObject("system");
        if (system == null || !(system.opt("main_domain") instanceof String)) return fallback;
        String encoded = system.optString("main_domain").trim();
        if (encoded.isEmpty()) return "";
        String decoded = decodeDomain(encoded, aesKey);
        return decoded.isEmpty() ? fallback : decoded;
    }

    // The stored primary domain as a base URL, or "" when none is stored or UrlResolver rejects it.
    public static String resolveDomain(String stored, String fallback) {
        if (stored == null || stored.trim().isEmpty()) return "";
        try {
            return UrlResolver.resolve(stored, fallback);
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String decodeDomain(String encoded, String key) {
        // Rejects input before decoding when it is null, over 2048 characters, blank, has
        // whitespace inside after trimming, or contains a backslash.
        if (encoded == null || encoded.length() > 2048 ||
                encoded.trim().isEmpty() ||
                encoded.trim().matches("(?s).*\\s.*") ||
                encoded.trim().contains("\\")) return "";
        return DomainCodec.decode(encoded.trim(), key);
    }

    public static void syncDeviceAsync(VerifyListener listener) {
        // Checked before and again inside lock, because an unbind may start between the two
        // checks.
        if (isBusy()) {
            listener.onError("设备解绑正在等待确认");
            return;
        }
        BindingTask task;
        synchronized (lock) {
            // Captures the current counters without bumping revision, unlike checkSessionAsync. A
            // newer check therefore invalidates this sync, but this sync does not invalidate
            // earlier ones.
            task = AccountStore.pendingLogout().isEmpty() ?
                    new BindingTask(new SequenceCounter(sessionId, revision), AccountStore.token(), RemoteConfig.parse(AccountStore.deviceLogin()), 6) : null;
        }
        if (task == null) listener.onError("设备解绑正在等待确认");
        else App.execute(new SessionTask(task, listener, 8));
    }

    /**
     * Any rejection returns the fixed default address instead of throwing. Input must be https, at
     * most 2048 characters, with no user info, no dot segments, no raw control characters, DEL or
     * backslash, and no percent-encoded control bytes, %7f, %5c or %2e.
     */
    public static String sanitizeUrl(String rawUrl) {
        String safe = rawUrl == null ? "" : rawUrl.trim();
        String lower = safe.toLowerCase(Locale.ROOT);
        if (safe.isEmpty() || safe.length() > 2048 || !lower.startsWith("https://") ||
                lower.matches("https://[^/]*@.*") ||
                lower.matches(".*(?:/|^)\\.{1,2}(?:/|$).*")) return "https://www.mainsite.example/";
        for (int index = 0; index < safe.length(); index++) {
            char value = safe.charAt(index);
            if (value <= 0x20 || value == 0x7f || value == '\\') return "https://www.mainsite.example/";
        }
        // Checks the lower-cased text, so encoded forms such as %2E and %5C are caught in either
        // case.
        if (lower.matches(".*%(?:0[0-9a-f]|1[0-9a-f]|7f|5c|2e).*")) {
            return "https://www.mainsite.example/";
        }
        HttpUrl url = HttpUrl.parse(safe);
        // HttpUrl parsing adds checks the patterns above cannot make: embedded credentials, any
        // query string, or a fragment all reject the URL.
        if (url == null || !url.isHttps() || !url.username().isEmpty() || !url.password().isEmpty() ||
                url.query() != null || url.fragment() != null) return "https://www.mainsite.example/";
        String host = url.host().toLowerCase(Locale.ROOT);
        if (host.length() > 253 || !host.matches("(?:[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?") ||
                host.matches("[0-9.]+") || host.matches(".*\\.(?:localhost|local|internal|lan|home\\.arpa)"))
            return "https://www.mainsite.example/";
        // Returns HttpUrl's normalized form, not the raw input.
        return url.toString();
    }

    public static boolean isAlipayQrUrl(String value) {
        try {
            if (TextUtils.isEmpty(value)) return false;
            URI uri = new URI(value);
            // Needs https, that exact host ignoring case, no user info, the default or 443 port,
            // and no fragment; a query is allowed. Malformed input throws inside the try and
            // returns false.
            return "https".equalsIgnoreCase(uri.getScheme()) &&
                    "qr.alipay.com".equalsIgnoreCase(uri.getHost()) &&
                    uri.getRawUserInfo() == null &&
                    (uri.getPort() == -1 || uri.getPort() == 443) &&
                    uri.getRawFragment() == null;
        } catch (Exception e) {
            return false;
        }
    }

    public static String readLimitedBody(BufferedSource source, long maxBytes) throws IOException {
        if (source == null || maxBytes < 0) {
            throw new IOException("响应读取参数无效");
        }
        // request(maxBytes + 1) is true once more than maxBytes are buffered, so a body of exactly
        // maxBytes passes. With a limit of 10, an 11-byte body throws.
        if (source.request(maxBytes + 1)) throw new IOException("响应过大");
        return new String(source.readByteArray(), StandardCharsets.UTF_8);
    }

    public static String getDeviceUuid() {
        String uuid;
        synchronized (installId) {
            // Order of preference: cached value, then a stored UUID from identity version 3, then
            // a freshly generated v4 UUID.
            if (UuidHolder.isValid((String) installId.cachedUuid)) {
                uuid = (String) installId.cachedUuid;
            } else {
                AuthError identity = readDeviceIdentity();
                if (identity.code == 3 && UuidHolder.isValid(identity.message)) {
                    uuid = identity.message;
                } else {
                    // A new identity is committed together with removal of every device-scoped
                    // key, so no device login or capability from an earlier identity remains
                    // attached to it.
                    String generated = UUID.randomUUID().toString();
                    uuid = generated == null ? "" : generated.trim().toLowerCase(Locale.ROOT);
                    if (!UuidHolder.isValid(uuid)) throw new IllegalStateException("Installation UUID generator returned an invalid UUID v4");
                    Context context = App.instance;
                    // Uses the package name plus "_preferences", the file name of the app's
                    // default shared preferences.
                    SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
                    // commit() writes synchronously and reports failure. A failed write throws
                    // rather than caching a UUID that would be lost on restart.
                    if (!preferences.edit().remove("auth_device_login").remove("auth_live_uid").remove("auth_vstc_capability").remove("auth_vstc_session_trusted").remove("auth_play_status_checked_at").remove("auth_play_interval_seconds").putString("auth_device_uuid", uuid).putInt("auth_device_identity_version", 3).commit()) {
                        throw new IllegalStateException("Unable to persist installation UUID");
                    }
                }
                // Cached only after a successful read or commit, so later calls skip preference
                // access.
                installId.cachedUuid = uuid;
            }
        }
        return uuid;
    }

    /**
     * Reuses AuthError as a pair: code holds the identity version and message holds the stored
     * UUID. The third argument is always 1.
     */
    public static AuthError readDeviceIdentity() {
        Context context = App.instance;
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        try {
            int storedVersion = preferences.getInt("auth_device_identity_version", 0);
            String deviceCache = preferences.getString("auth_device_login", "");
            boolean knownInstall = !deviceCache.isEmpty() && !RemoteConfig.parse(deviceCache).getToken().isEmpty();
            knownInstall = knownInstall || !preferences.getString("auth_token", "").isEmpty();
            int version = storedVersion;
            // Version 2 becomes 3 only for installs that already hold a device token or an auth
            // token. For example, version 2 with a saved token is promoted and written back;
            // version 2 with neither stays 2, and getDeviceUuid then generates a new UUID.
            if (storedVersion == 2 && knownInstall) version = 3;
            if (version == 3 && storedVersion != version) {
                preferences.edit().putInt("auth_device_identity_version", version).commit();
            }
            return new AuthError(version, preferences.getString("auth_device_uuid", ""), 1);
        } catch (ClassCastException ignored) {
            return new AuthError(0, "", 1);
        }
    }

    public static void checkLoginAsync(VerifyListener listener) {
        if (isBusy()) {
            listener.onError("设备解绑正在等待确认");
            return;
        }
        VstcInfo request;
        synchronized (lock) {
            // Captures the session and token under lock, so the task can later tell whether the
            // account changed while it ran.
            request = AccountStore.pendingLogout().isEmpty() ? new VstcInfo(sessionId, AccountStore.token()) : null;
        }
        if (request == null) {
            listener.onError("设备解绑正在等待确认");
            return;
        }
        if (request.value.isEmpty()) {
            listener.onError("请先登录");
            return;
        }
        App.execute(new SessionTask(request, listener, 11));
    }

    /**
     * Runs the request on the calling thread and without lock. Incrementing revision at the start
     * means only the newest refresh can pass applyIfMatch.
     */
    public static void refreshDeviceConfig(long expectedSession) {
        SequenceCounter expected = null;
        synchronized (lock) {
            if (AccountStore.pendingLogout().isEmpty() && sessionId == expectedSession) {
                expected = new SequenceCounter(sessionId, ++revision);
            }
        }
        if (expected == null) return;
        try {
            RemoteConfig config = ServiceRegistry.deviceLogin();
            if (!applyIfMatch(config, expected)) throw new SecurityException("设备会话已切换");
            SessionManager.startSession(config);
        } catch (Exception | LinkageError ignored) {}
    }

    public static void clearAccountBusy() {
        synchronized (lock) {
            operating = false;
        }
    }

    public static AuthSnapshot replacePendingOrder(String expectedOrderJson, String orderJson) {
        synchronized (lock) {
            // Compare-and-set on the pending order under lock. buildSnapshot's SecurityException
            // reaches the caller. An empty orderJson clears without a credential check; a
            // non-empty one must carry the snapshot's userId, authority and digest.
            AuthSnapshot snapshot = buildSnapshot();
            if (expectedOrderJson == null) expectedOrderJson = "";
            if (orderJson == null) orderJson = "";
            if (AccountStore.pendingOrder().equals(expectedOrderJson)) {
                AccountSession order = AccountSession.parseOrder(orderJson);
                if (!orderJson.isEmpty() && !order.matchesCredentials(snapshot.userId, snapshot.authority, snapshot.digest)) return null;
                // A failed commit returns null, just like a mismatch on the expected value.
                if (!Prefs.commitString("auth_pending_membership_order", orderJson)) snapshot = null;
                return snapshot;
            }
        }
        return null;
    }

    public static void clearPendingRedemption(long currentSession, int userId, String authority) {
        // The first check runs without lock to skip the common case cheaply. The stored JSON is
        // then compared again under lock so a record replaced in between is not cleared.
        String pendingJson = AccountStore.pendingRedemption();
        PendingRedemption pending = PendingRedemption.parse(pendingJson);
        if (!pending.matches(userId, authority, digest(userId, authority, AccountStore.token())) || !pending.isPending()) return;
        synchronized (lock) {
            // Only clear when the account and the stored redemption are still the ones checked above.
            if (matchesStoredAccount(currentSession, userId, authority) && AccountStore.pendingRedemption().equals(pendingJson == null ? "" : pendingJson)) {
                Prefs.commitString("auth_pending_membership_redemption", "");
            }
        }
    }

    public static boolean updatePendingOrder(AuthSnapshot snapshot, String expectedOrderJson, String orderJson) {
        boolean written = false;
        synchronized (lock) {
            // A null expected value stands for "", meaning no pending order.
            if (isSnapshotValid(snapshot) && AccountStore.pendingOrder().equals(expectedOrderJson != null ? expectedOrderJson : "")) {
                written = Prefs.commitString("auth_pending_membership_order", orderJson != null ? orderJson : "");
            }
        }
        // A failed write still counts when the stored order already holds the target value.
        return written || isSnapshotCurrent(snapshot) && AccountStore.pendingOrder().equals(orderJson);
    }

    public static boolean installApk(Activity activity, File apk) {
        // Returns true once the installer activity starts, not when installation completes.
        if (activity == null || activity.isFinishing()) return false;
        // From Android O the app needs the per-app unknown-sources permission. It opens that
        // settings page, falling back to general security settings, and returns false so the user
        // can retry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            DispatchHandler.showToast("请允许安装未知应用后重试");
            try {
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + activity.getPackageName())));
            } catch (Exception ignored) {
                try {
                    activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                } catch (Exception ignoredSettings) {}
            }
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The read grant lets the installer open the content URI returned by
            // QrCodeUtil.getUri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(QrCodeUtil.getUri(apk), "application/vnd.android.package-archive");
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            DispatchHandler.showToast(TextUtils.isEmpty(e.getMessage()) ? "安装失败" : e.getMessage());
            return false;
        }
    }

    public static boolean updatePendingRedemption(AuthSnapshot snapshot, String expectedJson, String json) {
        boolean written = false;
        synchronized (lock) {
            // Same compare-and-set as updatePendingOrder, applied to the pending redemption key.
            if (isSnapshotValid(snapshot) && AccountStore.pendingRedemption().equals(expectedJson != null ? expectedJson : "")) {
                written = Prefs.commitString("auth_pending_membership_redemption", json != null ? json : "");
            }
        }
        // See updatePendingOrder().
        return written || isSnapshotCurrent(snapshot) && AccountStore.pendingRedemption().equals(json);
    }

    public static VstcInfo beginAccountOperation(VerifyListener listener, boolean requireToken) {
        // Under lock, refusal reasons are checked in order: pending unbind (error 7), operation
        // already in flight (8), token required but missing (9). Each error is posted through
        // App.post, not delivered inline.
        synchronized (lock) {
            if (AccountStore.pendingLogout().isEmpty()) {
                if (operating) {
                    App.post(new ErrorTask(listener, 8));
                    return null;
                }
                String token = AccountStore.token();
                if (requireToken && token.isEmpty()) {
                    App.post(new ErrorTask(listener, 9));
                    return null;
                }
                // Sets operating and advances sessionId together, which invalidates every earlier
                // snapshot and counter. buildSnapshot then refuses until clearAccountBusy runs.
                operating = true;
                return new VstcInfo(++sessionId, token);
            }
            App.post(new ErrorTask(listener, 7));
        }
        return null;
    }

    public static AccountSession createOrder(VerifyListener listener, boolean resumeOnly) {
        // Device UUID and authority are read before taking lock because getDeviceUuid may write
        // preferences; they are reused inside the lock when still usable.
        String busyReason = AccountStore.pendingLogout();
        String stableDeviceUuid = busyReason.isEmpty() ? getDeviceUuid() : "";
        String stableAuthority = busyReason.isEmpty() ?
                Prefs.getString("auth_account_authority", "") : "";
        if (busyReason.isEmpty() && stableAuthority.isEmpty()) {
            stableAuthority = ServiceRegistry.resolveBaseUrl();
        }
        synchronized (lock) {
            if (operating) {
                App.post(new ErrorTask(listener, 0));
                return null;
            }
            // Read again under lock, because the record may have changed since the unlocked read
            // above.
            String pendingJson = AccountStore.pendingLogout();
            long nextSessionId = sessionId + 1;
            // A null result means no usable pending record. With resumeOnly set, any unparsable
            // leftover is cleared and error 1 is posted.
            AccountSession order = AccountSession.parse(nextSessionId, pendingJson);
            if (order == null && resumeOnly) {
                if (!pendingJson.isEmpty()) AccountStore.setPendingLogout("");
                App.post(new ErrorTask(listener, 1));
                return null;
            }
            // An existing record is written back unchanged, which confirms storage still accepts
            // writes before the unbind resumes.
            if (order != null && !AccountStore.setPendingLogout(pendingJson)) {
                App.post(new ErrorTask(listener, 2));
                return null;
            }
            if (order == null) {
                String storedDeviceUuid = stableDeviceUuid.isEmpty() ? getDeviceUuid() : stableDeviceUuid;
                String authority = Prefs.getString("auth_account_authority", "");
                if (authority.isEmpty()) authority = stableAuthority.isEmpty() ?
                        ServiceRegistry.resolveBaseUrl() : stableAuthority;
                String authToken = AccountStore.token();
                if (authToken.isEmpty()) {
                    App.post(new ErrorTask(listener, 3));
                    return null;
                }
                RemoteConfig device = RemoteConfig.parse(AccountStore.deviceLogin());
                if (device.getToken().isEmpty()) {
                    App.post(new ErrorTask(listener, 4));
                    return null;
                }
                int userId = UserProfile.parse(Prefs.getString("auth_user", "")).userId;
                if (userId <= 0) {
                    App.post(new ErrorTask(listener, 5));
                    return null;
                }
                order = new AccountSession(nextSessionId, authToken, storedDeviceUuid,
                        device.getToken(), authority, UUID.randomUUID().toString().replace("-", ""), userId);
                if (!AccountStore.setPendingLogout(order.toJson())) {
                    App.post(new ErrorTask(listener, 6));
                    return null;
                }
            }
            // The record was built with nextSessionId, so after this assignment its session equals
            // the live sessionId that completeVerify receives in confirmOrder.
            operating = true;
            sessionId = nextSessionId;
            return order;
        }
    }

    public static boolean isSessionMatch(SequenceCounter expected) {
        // Takes no lock, so callers must hold lock. Both counters must match; null always fails.
        return AccountStore.pendingLogout().isEmpty() && expected != null && sessionId == expected.highestSeen && revision == expected.counter;
    }

    public static boolean isSnapshotCurrent(AuthSnapshot expected) {
        synchronized (lock) {
            return isSnapshotValid(expected);
        }
    }

    // Caller must hold lock.
    public static boolean isSnapshotValid(AuthSnapshot expected) {
        // Beyond the account match, every credential the snapshot captured must be unchanged:
        // revision, token, device token and bound device UUID, and the device must still be bound
        // to this user.
        if (expected == null || !matchesStoredAccount(expected.sessionId, expected.userId, expected.authority) || revision != expected.revision) {
            return false;
        }
        RemoteConfig device = RemoteConfig.parse(AccountStore.deviceLogin());
        String currentToken = AccountStore.token();
        if (!expected.token.equals(currentToken) ||
            !expected.deviceToken.equals(device.getToken())) return false;
        String currentUuid = device.getDevice().deviceUuid;
        return expected.deviceUuid.equals(currentUuid != null ? currentUuid : "") &&
                checkMembership(true, false, getStoredUser(), device);
    }

    public static boolean isUpdateRequired(UpdateInfo info) {
        // Only an available update with an https download URL counts; otherwise the dialogs never
        // show.
        if (info == null || !info.available || (info.downloadUrl != null ? info.downloadUrl : "").isEmpty()) return false;
        String downloadUrl = info.downloadUrl != null ? info.downloadUrl : "";
        if (!"https".equalsIgnoreCase(Uri.parse(downloadUrl).getScheme())) return false;
        // The running build is version code 202, version name 2.02.
        if (info.versionCode > 0) return info.versionCode > 202;
        // Without a version code, the name is compared part by part after stripping non-digits,
        // padding the shorter side with 0. "2.10" is newer (10 > 2), "2.1" is not (1 < 2), "2.2"
        // equals "2.02", and "2.02.1" is newer. An empty name counts as newer.
        String latest = info.versionName();
        if (TextUtils.isEmpty(latest)) return true;
        if (TextUtils.equals(latest, "2.02")) return false;
        try {
            String[] latestParts = latest.split("\\.");
            String[] currentParts = "2.02".split("\\.");
            int count = Math.max(latestParts.length, currentParts.length);
            for (int i = 0; i < count; i++) {
                int latestValue = i < latestParts.length ? Integer.parseInt(latestParts[i].replaceAll("[^0-9]", "")) : 0;
                int currentValue = i < currentParts.length ? Integer.parseInt(currentParts[i].replaceAll("[^0-9]", "")) : 0;
                if (latestValue != currentValue) return latestValue > currentValue;
            }
            return false;
        } catch (Exception e) {
            // Only a non-numeric version can be handled by exact-display fallback.
            return !TextUtils.equals(latest, "2.02");
        }
    }

    public static String networkErrorMessage(Throwable error) {
        // Both helpers fall back to a fixed text when the exception has no message, so listeners
        // never get null or "".
        String message = error.getMessage();
        return message == null || message.isEmpty() ? "网络请求失败" : message;
    }

    public static String requestErrorMessage(Throwable error) {
        String message = error.getMessage();
        return message == null || message.isEmpty() ? "请求失败" : message;
    }

    public static boolean confirmOrder(AccountSession order) {
        synchronized (lock) {
            // Finishes an unbind. A single commitReplacing call writes the device config with the
            // order's device token and receives every account key plus the pending-logout record.
            // Counters advance only after the commit succeeds.
            if (!order.completeVerify(sessionId)) return false;
            String configJson = RemoteConfig.copyWithToken(RemoteConfig.parse(AccountStore.deviceLogin()), order.deviceToken).toJson();
            if (!Prefs.commitReplacing("auth_device_login", configJson == null ? "" : configJson, "auth_token", "auth_user", "auth_account_authority", "auth_live_uid", "auth_vstc_capability", "auth_vstc_session_trusted", "auth_play_status_checked_at", "auth_play_interval_seconds", "auth_play_policy_checked_at", "auth_pending_logout")) return false;
            sessionId++;
            revision++;
            return true;
        }
    }

    /**
     * Takes no lock; applyServerState calls it with lock held. The device config is kept but
     * marked unauthenticated with an empty vstcAuthBase, and the capability is cleared.
     */
    public static void clearDeviceState(boolean playPolicy) {
        String deviceJson = AccountStore.deviceLogin();
        SessionManager.stop();
        if (!deviceJson.isEmpty()) {
            RemoteConfig device = RemoteConfig.parse(deviceJson);
            device.authenticated = false;
            device.vstcAuthBase = "";
            String json = device.toJson();
            Prefs.putStrings("auth_device_login", json == null ? "" : json, "auth_vstc_capability", "");
        } else {
            Prefs.put("", "auth_vstc_capability");
        }
        // Resetting the status timestamp to 0 makes requireMembership resync on its next call
        // instead of trusting the cache.
        if (playPolicy) Prefs.put(String.valueOf(0L), "auth_play_status_checked_at");
        revision++;
    }

    /**
     * Refuses while an unbind is pending and matches on sessionId only. It advances both counters
     * so every outstanding request becomes stale, then removes all account and device keys.
     */
    public static boolean logout(long expectedSession) {
        synchronized (lock) {
            if (!AccountStore.pendingLogout().isEmpty()) return false;
            if (sessionId != expectedSession) return false;
            sessionId++;
            revision++;
            SessionManager.stop();
            Prefs.remove("auth_token", "auth_user", "auth_account_authority", "auth_device_login", "auth_live_uid", "auth_vstc_capability", "auth_vstc_session_trusted", "auth_play_status_checked_at", "auth_play_interval_seconds", "auth_play_policy_checked_at");
            return true;
        }
    }

    // Stores backend-confirmed credentials without advancing the session generation.
    public static boolean updateCredentials(long expectedSession, String token, UserProfile user) {
        synchronized (lock) {
            if (!AccountStore.pendingLogout().isEmpty() || sessionId != expectedSession) {
                return false;
            }
            String userJson = user.toJson();
            // The authority and all device keys are left untouched; only token and user are
            // replaced.
            Prefs.putStrings(
                    "auth_token", token != null ? token : "",
                    "auth_user", userJson != null ? userJson : ""
            );
            return true;
        }
    }

    /**
     * Matches both counters, unlike logout. It returns the counters after the wipe so the caller
     * can keep matching against the new state.
     */
    public static SequenceCounter logoutIfMatch(SequenceCounter expected) {
        synchronized (lock) {
            if (!AccountStore.pendingLogout().isEmpty()) return null;
            if (!isSessionMatch(expected)) return null;
            sessionId++;
            revision++;
            SessionManager.stop();
            Prefs.remove("auth_token", "auth_user", "auth_account_authority", "auth_device_login", "auth_live_uid", "auth_vstc_capability", "auth_vstc_session_trusted", "auth_play_status_checked_at", "auth_play_interval_seconds", "auth_play_policy_checked_at");
            return new SequenceCounter(sessionId, revision);
        }
    }

    public static boolean applyIfMatch(RemoteConfig config, SequenceCounter previous) {
        synchronized (lock) {
            // Callers hold a counter captured before their request. Any login, logout or newer
            // refresh since then makes this false, and the config is discarded.
            if (!isSessionMatch(previous)) return false;
            saveDeviceStatus(config);
            return true;
        }
    }

    public static void clearPendingOrderIfMatch(AuthSnapshot snapshot, String orderId) {
        // Clears only an order owned by the snapshot's credentials with the given logoutId. The
        // JSON read here is passed as the expected value, so a concurrent replacement is not
        // overwritten.
        String pendingJson = AccountStore.pendingOrder();
        AccountSession pending = AccountSession.parseOrder(pendingJson);
        if (pending.matchesCredentials(snapshot.userId, snapshot.authority, snapshot.digest) &&
                pending.logoutId.equals(orderId)) {
            updatePendingOrder(snapshot, pendingJson, "");
        }
    }

    /**
     * Takes no lock; applyIfMatch calls it with lock held. Capability source: unauthenticated
     * configs clear it; authenticated configs without vstc keep the stored one; configs with vstc
     * use the new one only if it is non-empty and not yet expired.
     */
    public static void saveDeviceStatus(RemoteConfig config) {
        SessionManager.stop();
        String capability = config.vstcCapability;
        String vstcPayload = VstcInfo.encode(config.vstcCapabilityExpiresAt, capability == null ? "" : capability).toPayload();
        long now = System.currentTimeMillis() / 1000;
        // 1: keep the stored capability, 2: use the new one, 3: clear it
        int capabilitySource = 3;
        if (config.authenticated) {
            if (!config.hasVstc) {
                capabilitySource = 1;
            } else {
                VstcInfo decoded = VstcInfo.decode(vstcPayload);
                // The expiry is in seconds. For example, with now 1000 an expiry of 900 falls back
                // to clearing, and 1200 is stored.
                if (!decoded.value.isEmpty() && now >= 0L && decoded.id > now) capabilitySource = 2;
            }
        }
        if (capabilitySource == 1) {
            // The stored capability is decoded and encoded again, so the same payload form is
            // written back.
            vstcPayload = VstcInfo.decode(Prefs.getString("auth_vstc_capability", "")).toPayload();
        } else if (capabilitySource != 2) {
            JSONObject cleared = new JSONObject();
            try {
                cleared.put("vstc_capability", "");
                cleared.put("vstc_capability_expires_at", 0L);
            } catch (Exception ignored) {}
            vstcPayload = cleared.toString();
        }
        String configJson = config.toJson();
        String liveUid = config.liveUid;
        if (liveUid == null) liveUid = "";
        long expiresAt = Math.max(0L, config.liveUidExpiresAt);
        JSONObject record = new JSONObject();
        try {
            record.put("live_uid", liveUid);
            record.put("live_uid_expires_at", expiresAt);
        } catch (Exception ignored) {}
        String recordJson = record.toString();
        Prefs.putStrings(
                "auth_device_login", configJson == null ? "" : configJson,
                "auth_live_uid", recordJson == null ? "" : recordJson,
                "auth_vstc_capability", vstcPayload == null ? "" : vstcPayload
        );
        String latestJson = config.toJson();
        Prefs.putStrings(
                "auth_device_login", latestJson != null ? latestJson : "",
                "auth_play_policy_checked_at", String.valueOf(Math.max(0L, config.playbackPolicyAuthenticated ? System.currentTimeMillis() : 0L))
        );
    }

    public static void clearPendingOrderFor(AccountSession expected, AuthSnapshot snapshot) {
        String pendingJson = AccountStore.pendingOrder();
        AccountSession pending = AccountSession.parseOrder(pendingJson);
        // Matches on all four identifying fields, not on the digest, then clears through the same
        // compare-and-set as updatePendingOrder.
        if (pending.userId == expected.userId && pending.accountToken.equals(expected.accountToken)
                && pending.deviceUuid.equals(expected.deviceUuid)
                && pending.authority.equals(expected.authority)) {
            updatePendingOrder(snapshot, pendingJson, "");
        }
    }

    public static SequenceCounter applyServerState(ServerState response, SequenceCounter previous) {
        boolean policyChanged;
        SequenceCounter next;
        synchronized (lock) {
            // A stale counter drops the whole response and returns null, so the caller stops
            // applying it.
            if (!isSessionMatch(previous)) return null;
            if (!response.ok) {
                String errorCode = response.errorCode;
                // device_unbound triggers a logout only when the response is also locked;
                // otherwise it falls through to the generic failure path.
                if ("device_unbound".equals(errorCode == null ? "" : errorCode) && response.locked) {
                    next = logoutIfMatch(previous);
                    App.post(new MaintenanceTask(2));
                    return next;
                }
            }
            if (response.locked) {
                RemoteConfig config = RemoteConfig.parse(AccountStore.deviceLogin());
                boolean memberOnly = config.isPlaybackAllowed();
                boolean forceLogin = config.getSystem().forceLogin;
                boolean authenticated = config.playbackPolicyAuthenticated;
                config.applyPolicy(response);
                String configJson = config.toJson();
                Prefs.putStrings(
                        "auth_device_login", configJson == null ? "" : configJson,
                        "auth_play_policy_checked_at", String.valueOf(Math.max(0L, System.currentTimeMillis()))
                );
                // Counts as changed when the old policy was not authenticated or either flag
                // differs. For example, authenticated with memberOnly false→false but forceLogin
                // false→true is a change, and MaintenanceTask(2) is posted once lock is released.
                policyChanged = !(authenticated && memberOnly == config.isPlaybackAllowed() && forceLogin == config.getSystem().forceLogin);
                // Rewrites the stored user from the response while keeping the existing token.
                if (response.loggedIn && !AccountStore.token().isEmpty()) {
                    String token = AccountStore.token();
                    UserProfile user = response.session;
                    String userJson = (user == null ? new UserProfile() : user).toJson();
                    Prefs.putStrings("auth_token", token == null ? "" : token, "auth_user", userJson != null ? userJson : "");
                }
            } else {
                policyChanged = false;
            }
            boolean confirmed = response.ok;
            boolean refreshed = response.vstcRefreshed;
            String vstcPayload = VstcInfo.encode(response.vstcCapabilityExpiresAt, response.vstcCapability).toPayload();
            long now = System.currentTimeMillis() / 1000;
            // 1: keep the stored capability, 2: store the new one, 3: clear it
            int capabilitySource;
            // Capability source: an unconfirmed response always clears; a confirmed one without a
            // refresh keeps the stored value; a refreshed one is stored only when non-empty and
            // not yet expired in seconds.
            if (confirmed) {
                if (!refreshed) {
                    capabilitySource = 1;
                } else {
                    VstcInfo decoded = VstcInfo.decode(vstcPayload);
                    capabilitySource = !decoded.value.isEmpty() && now >= 0L && decoded.id > now ? 2 : 3;
                }
            } else {
                capabilitySource = 3;
            }
            if (response.ok) {
                Prefs.put(String.valueOf(System.currentTimeMillis()), "auth_play_status_checked_at");
                int interval = response.intervalSeconds;
                if (interval > 0) Prefs.put(String.valueOf(Math.max(0, interval)), "auth_play_interval_seconds");
                if (capabilitySource == 2) {
                    String latest = VstcInfo.encode(response.vstcCapabilityExpiresAt, response.vstcCapability).toPayload();
                    Prefs.put(latest == null ? "" : latest, "auth_vstc_capability");
                }
                else if (capabilitySource == 3) clearDeviceState(false);
            } else {
                clearDeviceState(true);
            }
            if (response.hasLiveUid) {
                String liveUid = response.liveUid;
                if (liveUid == null) liveUid = "";
                long expiresAt = Math.max(0L, response.liveUidExpiresAt);
                JSONObject record = new JSONObject();
                try {
                    record.put("live_uid", liveUid);
                    record.put("live_uid_expires_at", expiresAt);
                } catch (Exception ignored) {}
                String recordJson = record.toString();
                Prefs.put(recordJson == null ? "" : recordJson, "auth_live_uid");
            }
            // Built after any clearDeviceState call, so the counter returned includes the revision
            // bump from that clear.
            next = new SequenceCounter(sessionId, revision);
        }
        if (policyChanged) App.post(new MaintenanceTask(2));
        return next;
    }

    public static void showNotice(Notice notice, Activity activity) {
        notice.type();
        Prefs.getString("auth_notice_read_id", "");
        // Nothing is shown when the notice is disabled or has no id.
        if (!notice.enabled) return;
        String id = notice.noticeId;
        if ((id == null ? "" : id).isEmpty()) return;
        if (!notice.forceShow && notice.once) {
            // A notice that was already read is shown only once.
            if ((id == null ? "" : id).equals(Prefs.getString("auth_notice_read_id", ""))) return;
        }
        DialogBuilder builder = new DialogBuilder(activity);
        String title = notice.title;
        String titleText = (title == null ? "" : title).isEmpty() ? "公告" : title;
        DialogBuilder titled = builder.setTitle(titleText);
        View body;
        String imageUrl = notice.imageUrl;
        // The image layout needs both the image type and a URL; an image notice without a URL
        // falls back to text.
        if ("image".equalsIgnoreCase(notice.type()) && !(imageUrl == null ? "" : imageUrl).isEmpty()) {
            ImageView image = new ImageView(activity);
            body = image;
            image.setAdjustViewBounds(true);
            ImageView.ScaleType type = ImageView.ScaleType.FIT_CENTER;
            image.setScaleType(type);
            body.setMinimumHeight(QrCodeUtil.dp(180));
            String imageTitle = notice.title;
            String imageSource = notice.imageUrl;
            QrCodeUtil.loadImage(imageTitle == null ? "" : imageTitle, imageSource == null ? "" : imageSource, image, type, true);
        } else {
            String text;
            // For link notices the first non-empty of url, linkUrl and content becomes the body
            // text.
            if ("url".equalsIgnoreCase(notice.type())) {
                String linkLabel = notice.url;
                String link = notice.linkUrl;
                String content = notice.content;
                String[] candidates = {linkLabel == null ? "" : linkLabel, link == null ? "" : link, content == null ? "" : content};
                text = "";
                for (String candidate : candidates) {
                    if (!TextUtils.isEmpty(candidate)) {
                        text = candidate;
                        break;
                    }
                }
            } else {
                text = notice.content;
                if (text == null) text = "";
            }
            body = createTextView(activity, text);
        }
        DialogBuilder dialog = titled.setView(wrapInScrollView(body));
        String positive;
        if (!"url".equalsIgnoreCase(notice.type())) {
            String link = notice.linkUrl;
            positive = (link != null ? link : "").isEmpty() ? "知道了" : "打开";
        } else {
            positive = "打开";
        }
        // The positive button is labelled as an open action for link notices or when a link
        // exists, and as an acknowledgment otherwise. NoticeLinkListener handles the click.
        dialog.setPositiveButton(positive, new NoticeLinkListener(notice, activity));
        DismissHandler dismiss = new DismissHandler(notice, 0);
        AlertParams params = dialog.params;
        params.onDismissListener = dismiss;
        params.cancelable = true;
        // Forced notices have no negative button, though the dialog stays cancelable.
        if (!notice.forceShow) {
            dialog.setNegativeButton(2131951734, new ClickHandler(notice, 1));
        }
        try {
            dialog.show();
        } catch (Exception ignored) {}
    }

    public static boolean showUpdateDialog(Activity activity, UpdateInfo upgrade, Runnable refusal) {
        // Returns false without a dialog when no update applies, so callers can go on.
        if (!isUpdateRequired(upgrade)) return false;
        String description = upgrade.description;
        TextView message = createTextView(activity, description == null ? "" : description);
        DialogBuilder builder = new DialogBuilder(activity)
                .setTitle(upgrade.versionName().isEmpty() ? "发现新版本" : "发现新版本 " + upgrade.versionName())
                .setView(wrapInScrollView(message));
        // No listener is passed here; the real one is attached after show(). Android then does not
        // dismiss the dialog automatically when the button is clicked.
        builder.setPositiveButton("升级", null);
        CancelHandler cancel = new CancelHandler(refusal, 0);
        AlertParams params = builder.params;
        params.onCancelListener = cancel;
        boolean forced = upgrade.forced;
        // A forced update cannot be cancelled and has no cancel button, so the refusal handler
        // runs only for optional updates or when show fails.
        params.cancelable = !forced;
        if (!forced) builder.setCancelButton(new ClickHandler(refusal, 0));
        AlertDialog dialog = builder.create();
        try {
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                    new ActionClickListener(activity, dialog, upgrade, 0)
            );
        } catch (Exception fallback) {
            // If the dialog cannot be shown, the refusal path runs, yet true is still returned.
            refusal.run();
        }
        return true;
    }

    public static void checkSessionAsync(VerifyListener listener) {
        if (isBusy()) {
            listener.onError("设备解绑正在等待确认");
            return;
        }
        SequenceCounter expected;
        synchronized (lock) {
            // Incrementing revision here invalidates any sync or refresh captured earlier, so only
            // the result of this check can be applied.
            expected = AccountStore.pendingLogout().isEmpty() ?
                    new SequenceCounter(sessionId, ++revision) : null;
        }
        if (expected == null) listener.onError("设备解绑正在等待确认");
        else App.execute(new SessionTask(expected, listener, 10));
    }

    /**
     * On P and later, a single signer uses its full certificate history, so a rotated key still
     * matches: its history then holds every one of the installed app's certificates. Other signer
     * sets must be equal; comparison is by set, so order does not matter.
     */
    public static HashSet<String> getSignatureHashes(PackageInfo info) throws NoSuchAlgorithmException {
        Signature[] signatures;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Without signingInfo there is nothing to compare, so the package is refused.
            if (info.signingInfo == null) throw new SecurityException("APK signer missing");
            signatures = info.signingInfo.hasMultipleSigners() ? info.signingInfo.getApkContentsSigners() : info.signingInfo.getSigningCertificateHistory();
        } else {
            signatures = info.signatures;
        }
        if (signatures == null || signatures.length == 0) throw new SecurityException("APK signer missing");
        HashSet<String> hashes = new HashSet<>();
        for (Signature signature : signatures) {
            // Each certificate becomes a lowercase hex SHA-256 in a set, so duplicates collapse
            // and order is ignored.
            hashes.add(toHex(MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())));
        }
        return hashes;
    }

    public static void showDownloadDialog(Activity activity, AlertDialog parent, UpdateInfo upgrade) {
        // The update dialog is closed first; this progress dialog replaces it.
        parent.dismiss();
        int horizontal = QrCodeUtil.dp(24), vertical = QrCodeUtil.dp(12);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(horizontal, QrCodeUtil.dp(8), horizontal, 0);
        TextView status = new TextView(activity);
        status.setText("准备下载更新包");
        status.setTextSize(15f);
        status.setGravity(Gravity.START);
        layout.addView(status, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        progress.setProgress(0);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.topMargin = vertical;
        layout.addView(progress, progressParams);
        TextView percent = new TextView(activity);
        percent.setText("0%");
        percent.setTextSize(14f);
        percent.setGravity(Gravity.END);
        LinearLayout.LayoutParams percentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        percentParams.topMargin = QrCodeUtil.dp(6);
        layout.addView(percent, percentParams);
        DialogBuilder builder = new DialogBuilder(activity)
                .setTitle(upgrade.versionName().isEmpty() ? "正在下载更新" : "正在下载 " + upgrade.versionName())
                .setView(layout);
        builder.setPositiveButton("重试", null);
        boolean forced = upgrade.forced;
        builder.params.cancelable = !forced;
        if (!forced) builder.setCancelButton(null);
        AlertDialog dialog = builder.create();
        dialog.show();
        // The retry button starts hidden and disabled; DownloadProgress receives it along with the
        // other views.
        View retry = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        retry.setVisibility(View.GONE);
        retry.setEnabled(false);
        DownloadProgress callback = new DownloadProgress(dialog, status, progress, percent, retry, 2);
        String packageUrl = upgrade.downloadUrl != null ? upgrade.downloadUrl : "";
        DownloadRequest request = new DownloadRequest(
                packageUrl,
                new File(Prefs.filesDir(), "cms_update.apk"),
                new DispatchHolder(callback, activity, parent, upgrade, 4)
        );
        // The download overwrites any earlier cms_update.apk and is capped at 512 MiB (536,870,912
        // bytes), the same limit verifyApk enforces.
        request.overwrite = true;
        request.maxBytes = 512L * 1024L * 1024L;
        // A package URL that begins with "file" starts no download task.
        if (!packageUrl.startsWith("file")) App.execute(new DownloadTask(request, 0));
    }

    public static void prepareOrder(VerifyListener listener, boolean resumeOnly) {
        AccountSession order;
        try {
            // Exceptions and LinkageError from createOrder are reported through App.post. A null
            // order means createOrder already posted its own error.
            order = createOrder(listener, resumeOnly);
        } catch (Exception | LinkageError e) {
            App.post(new ErrorReporter(listener, e, 7));
            return;
        }
        if (order == null) return;
        try {
            // Any failure to stop the session undoes the preparation: the order is cancelled and
            // the busy flag cleared before the error is reported.
            SessionManager.stop();
        } catch (Exception | LinkageError error) {
            order.cancel();
            clearAccountBusy();
            App.post(new ErrorReporter(listener, error, 8));
            return;
        }
        App.execute(new SessionTask(order, listener, 9));
    }

    public static void verifyApk(Context context, File apk, UpdateInfo upgrade) throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException {
        if (apk == null || !apk.isFile() || apk.length() <= 0) throw new SecurityException("Missing APK");
        // Checks run cheapest first: presence, then the 512 MiB limit and the declared size,
        // before any hashing or package parsing.
        if (apk.length() > 512L * 1024L * 1024L || (upgrade.fileSize > 0 && apk.length() != upgrade.fileSize)) throw new SecurityException("APK size mismatch");
        String expected = (upgrade.sha256 != null ? upgrade.sha256 : "").trim().toLowerCase(Locale.ROOT);
        if (!expected.isEmpty()) {
            // The expected digest is trimmed and lower-cased first, so uppercase hex is accepted;
            // anything other than 64 hex characters is refused without hashing.
            if (!expected.matches("[0-9a-f]{64}")) throw new SecurityException("APK digest mismatch");
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            try (BufferedInputStream bytes = new BufferedInputStream(new FileInputStream(apk))) {
                byte[] buffer = new byte[8192];
                for (int size; (size = bytes.read(buffer)) != -1; ) digest.update(buffer, 0, size);
            }
            // Compared with MessageDigest.isEqual over the ASCII bytes of both hex strings.
            if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.US_ASCII), toHex(digest.digest()).getBytes(StandardCharsets.US_ASCII))) {
                throw new SecurityException("APK digest mismatch");
            }
        }
        PackageManager manager = context.getPackageManager();
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ?
                PackageManager.GET_SIGNING_CERTIFICATES : PackageManager.GET_SIGNATURES;
        PackageInfo apkInfo = manager.getPackageArchiveInfo(apk.getAbsolutePath(), flags);
        PackageInfo currentInfo = manager.getPackageInfo(context.getPackageName(), flags);
        if (apkInfo == null || !context.getPackageName().equals(apkInfo.packageName)) {
            throw new SecurityException("APK package mismatch");
        }
        long apkVersionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? apkInfo.getLongVersionCode() : apkInfo.versionCode;
        // The package must be newer than 202 and, when the server gives a version code, must match
        // it exactly.
        if (apkVersionCode <= 202L || (upgrade.versionCode > 0 && apkVersionCode != upgrade.versionCode)) {
            throw new SecurityException("APK version mismatch");
        }
        HashSet<String> signers = getSignatureHashes(apkInfo), installed = getSignatureHashes(currentInfo);
        // On P and later, a single-signer package whose certificate history contains every
        // installed certificate passes as a key rotation; otherwise the two sets must be equal.
        boolean rotated = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !apkInfo.signingInfo.hasMultipleSigners() && signers.containsAll(installed);
        if (!rotated && !signers.equals(installed)) throw new SecurityException("APK signer mismatch");
    }

    public static String getLiveUid() {
        // Empty while an unbind is pending, and empty when the stored record is missing or not
        // valid JSON.
        if (isBusy()) return "";
        String recordJson = Prefs.getString("auth_live_uid", "");
        LiveUidInfo info;
        try {
            JSONObject record = new JSONObject(recordJson);
            String liveUid = record.optString("live_uid");
            long expiresAt = record.optLong("live_uid_expires_at");
            info = new LiveUidInfo(liveUid, expiresAt);
        } catch (Exception e) {
            info = new LiveUidInfo("", 0L);
        }
        return info.liveUid;
    }

    public static AccountSession getPendingOrder() {
        // Any failure to build a snapshot, or an order owned by other credentials, yields the
        // empty parsed order rather than null.
        try {
            AuthSnapshot snapshot;
            synchronized (lock) {
                snapshot = buildSnapshot();
            }
            AccountSession order = AccountSession.parseOrder(AccountStore.pendingOrder());
            return order.matchesCredentials(snapshot.userId, snapshot.authority, snapshot.digest) ? order : AccountSession.parseOrder("");
        } catch (RuntimeException e) {
            return AccountSession.parseOrder("");
        }
    }

    public static PendingRedemption getPendingRedemption() {
        // Same rule as getPendingOrder, applied to the pending redemption record.
        try {
            AuthSnapshot snapshot;
            synchronized (lock) {
                snapshot = buildSnapshot();
            }
            PendingRedemption pending = PendingRedemption.parse(AccountStore.pendingRedemption());
            return pending.matches(snapshot.userId, snapshot.authority, snapshot.digest) ? pending : PendingRedemption.parse("");
        } catch (RuntimeException e) {
            return PendingRedemption.parse("");
        }
    }

    public static boolean isBusy() {
        // A non-empty pending-logout record means an unbind is waiting; many entry points above
        // refuse while this is true.
        return !AccountStore.pendingLogout().isEmpty();
    }

    /**
     * Two lowercase hex characters per byte, high nibble first, so {0x0a, 0xff} gives "0aff".
     */
    public static String toHex(byte[] bytes) {
        char[] alphabet = "0123456789abcdef".toCharArray();
        char[] text = new char[bytes.length * 2];
        for (int index = 0; index < bytes.length; index++) {
            int value = bytes[index] & 0xff;
            text[index * 2] = alphabet[value >>> 4];
            text[index * 2 + 1] = alphabet[value & 0x0f];
        }
        return new String(text);
    }
}
