/*
 * Holds one account login session, keyed by a numeric session id, and moves it through a small
 * state machine. New instances start in provisioning, beginVerify moves them to verifying,
 * completeVerify moves them to ready, and cancel ends either unfinished step. parse and toJson
 * round-trip a session under a schema marker. parseOrder and toOrderJson reuse the same seven
 * fields and the state to carry an order record under different JSON keys. Every string field is
 * turned into an empty string rather than null, so callers can test isEmpty directly.
 */
package app.auth;

import org.json.JSONObject;

public final class AccountSession {
    static final int STATE_PROVISIONING = 1;
    static final int STATE_VERIFYING = 2;
    static final int STATE_READY = 3;
    static final int STATE_CANCELLED = 4;
    /**
     * Written by toJson and required by parse, which rejects a stored record with any other schema
     * value.
     */
    private static final int SCHEMA_ACCOUNT_SESSION = 1;

    public final long sessionId;
    public final int userId;
    public final String accountToken;
    public final String deviceUuid;
    public final String deviceToken;
    public final String authority;
    public final String logoutId;
    /**
     * Changed by the synchronized transition methods below; in an order record it carries the plan
     * version instead.
     */
    public int state;

    /**
     * A fresh session always starts in the provisioning state, whatever the caller passes.
     */
    public AccountSession(long sessionId, String accountToken, String deviceUuid, String deviceToken, String authority, String logoutId, int userId) {
        this.state = STATE_PROVISIONING;
        this.sessionId = sessionId;
        this.accountToken = accountToken == null ? "" : accountToken;
        this.deviceUuid = deviceUuid == null ? "" : deviceUuid;
        this.deviceToken = deviceToken == null ? "" : deviceToken;
        this.authority = authority == null ? "" : authority;
        this.logoutId = logoutId == null ? "" : logoutId;
        this.userId = userId;
    }

    /**
     * Keeps an explicit state, so withLogoutId and parseOrder can rebuild a record without
     * resetting it to provisioning.
     */
    public AccountSession(long sessionId, String accountToken, String deviceUuid, String deviceToken, String authority, String logoutId, int userId, int state) {
        this.userId = userId;
        this.accountToken = accountToken == null ? "" : accountToken;
        this.deviceUuid = deviceUuid == null ? "" : deviceUuid;
        this.deviceToken = deviceToken == null ? "" : deviceToken;
        this.state = state;
        this.authority = authority == null ? "" : authority;
        this.logoutId = logoutId == null ? "" : logoutId;
        this.sessionId = sessionId;
    }

    /**
     * Returns null instead of throwing for any unusable input. That covers a null or malformed
     * string, a schema other than 1, an empty token, uuid, device token or authority, a logout id
     * that is not exactly 32 lowercase hex characters, and a user id that is not positive. For
     * example, a record with user_id 0 is rejected even when every other field is present.
     */
    public static AccountSession parse(long sessionId, String json) {
        try {
            JSONObject object = new JSONObject(json == null ? "" : json);
            if (object.optInt("schema") != SCHEMA_ACCOUNT_SESSION) {
                return null;
            }
            AccountSession session = new AccountSession(
                    sessionId,
                    object.optString("account_token"),
                    object.optString("device_uuid"),
                    object.optString("device_token"),
                    object.optString("authority"),
                    object.optString("logout_id"),
                    object.optInt("user_id")
            );
            if (session.accountToken.isEmpty() || session.deviceUuid.isEmpty() || session.deviceToken.isEmpty()
                    || session.authority.isEmpty() || session.logoutId == null
                    || !session.logoutId.matches("[a-f0-9]{32}") || session.userId <= 0) {
                return null;
            }
            return session;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Maps order keys onto session fields: authority to accountToken, account_binding to
     * deviceUuid, plan_code to deviceToken, client_request_id to authority, order_no to logoutId,
     * created_at to sessionId and plan_version to state. Unlike parse, it does no validation. On
     * any parse failure it returns an all-empty record with state 0, which isIncomplete reports as
     * incomplete.
     */
    public static AccountSession parseOrder(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new AccountSession(
                    object.optLong("created_at"),
                    object.optString("authority"),
                    object.optString("account_binding"),
                    object.optString("plan_code"),
                    object.optString("client_request_id"),
                    object.optString("order_no"),
                    object.optInt("user_id"),
                    object.optInt("plan_version")
            );
        } catch (Exception ignored) {
            return new AccountSession(0L, "", "", "", "", "", 0, 0);
        }
    }

    /**
     * Succeeds only from provisioning, so a second call, or a call after cancel, returns false and
     * changes nothing.
     */
    public synchronized boolean beginVerify() {
        if (state != STATE_PROVISIONING) {
            return false;
        }
        state = STATE_VERIFYING;
        return true;
    }

    /**
     * Moves verifying to ready whatever the id is; the return value only reports whether requestId
     * equals this session's id.
     */
    public synchronized boolean completeVerify(long requestId) {
        if (state != STATE_VERIFYING) {
            return false;
        }
        state = STATE_READY;
        return sessionId == requestId;
    }

    /**
     * Has no effect once the session is ready or already cancelled.
     */
    public synchronized void cancel() {
        if (state == STATE_PROVISIONING || state == STATE_VERIFYING) {
            state = STATE_CANCELLED;
        }
    }

    /**
     * Returns true when the user id or state is not positive, when any of the first three strings
     * is empty, or when authority is not 32 lowercase hex characters. The fallback record from
     * parseOrder, with state 0 and empty strings, is always incomplete.
     */
    public boolean isIncomplete() {
        return userId <= 0 || accountToken.isEmpty() || deviceUuid.isEmpty()
                || deviceToken.isEmpty() || state <= 0
                || authority == null || !authority.matches("[0-9a-f]{32}");
    }

    /**
     * Requires a positive user id and a non-empty stored token and uuid, so two empty values never
     * count as a match.
     */
    public boolean matchesCredentials(int userId, String accountToken, String deviceUuid) {
        return userId > 0 && userId == this.userId && !this.accountToken.isEmpty()
                && this.accountToken.equals(accountToken) && !this.deviceUuid.isEmpty()
                && this.deviceUuid.equals(deviceUuid);
    }

    /**
     * The session id and state are not written, so parse needs the id passed in again and restarts
     * the state at provisioning.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("schema", SCHEMA_ACCOUNT_SESSION);
            object.put("account_token", accountToken);
            object.put("device_uuid", deviceUuid);
            object.put("device_token", deviceToken);
            object.put("authority", authority);
            object.put("logout_id", logoutId);
            object.put("user_id", userId);
        } catch (Exception ignored) {
        }
        return object.toString();
    }

    /**
     * Inverse of parseOrder: each field goes back under the key it was read from, including state
     * as plan_version.
     */
    public String toOrderJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("user_id", userId);
            object.put("authority", accountToken);
            object.put("account_binding", deviceUuid);
            object.put("plan_code", deviceToken);
            object.put("plan_version", state);
            object.put("client_request_id", authority);
            object.put("order_no", logoutId);
            object.put("created_at", sessionId);
            return object.toString();
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Copies every other field unchanged and keeps the current state.
     */
    public AccountSession withLogoutId(String logoutId) {
        return new AccountSession(sessionId, accountToken, deviceUuid, deviceToken, authority, logoutId, userId, state);
    }
}
