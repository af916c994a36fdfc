/*
 * Holds one card redemption, bound to a user id, an authority and an account digest, and stores it
 * as JSON. The toJson and parse methods use the same keys: digest is saved under account_binding
 * and requestId under client_request_id, so a saved record reads back unchanged. The matches
 * method decides whether a stored record belongs to the current account. The isPending and
 * isCompleted methods compare the state string exactly.
 */
package app.redeem;

import app.auth.AuthSession;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONObject;

// A card redemption kept until its result is known (pref auth_pending_membership_redemption), bound to one account.
public final class PendingRedemption {
    public final int userId;
    public final String authority;
    public final String digest;
    public final String codeHash;
    public final String requestId;
    public final String state;

    /**
     * Nulls become empty strings, so each string field can be compared or checked with isEmpty
     * without a null test.
     */
    public PendingRedemption(int userId, String authority, String digest, String codeHash, String requestId, String state) {
        this.userId = userId;
        this.authority = authority == null ? "" : authority;
        this.digest = digest == null ? "" : digest;
        this.codeHash = codeHash == null ? "" : codeHash;
        this.requestId = requestId == null ? "" : requestId;
        this.state = state == null ? "" : state;
    }

    /**
     * Text that cannot be parsed gives a record with user 0 and all fields empty, and missing keys
     * give 0 or empty. Such a record never passes matches.
     */
    public static PendingRedemption parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            return new PendingRedemption(o.optInt("user_id"), o.optString("authority"), o.optString("account_binding"), o.optString("code_hash"), o.optString("client_request_id"), o.optString("state"));
        } catch (Exception e) {
            return new PendingRedemption(0, "", "", "", "", "");
        }
    }

    /**
     * Hex SHA-256 of the code's UTF-8 bytes. Any failure, including a null code, yields an empty
     * string instead of throwing.
     */
    public static String hash(String code) {
        try {
            return AuthSession.toHex(MessageDigest.getInstance("SHA-256").digest(code.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * All three parts must agree. A user id of zero or below never matches, and neither does an
     * empty stored authority or digest, even when the arguments are just as empty.
     */
    public boolean matches(int userId, String authority, String digest) {
        return userId > 0 && this.userId == userId && !this.authority.isEmpty() && this.authority.equals(authority)
                && !this.digest.isEmpty() && this.digest.equals(digest);
    }

    public boolean isPending() {
        return "PENDING".equals(state);
    }

    public boolean isCompleted() {
        return "COMPLETED".equals(state);
    }

    public String toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("user_id", userId);
            o.put("authority", authority);
            o.put("account_binding", digest);
            o.put("code_hash", codeHash);
            o.put("client_request_id", requestId);
            o.put("state", state);
        } catch (Exception ignored) {
        }
        return o.toString();
    }
}
