/*
 * Converts a user profile between JSON and fields. Reading accepts two key names each for email,
 * points, end time and vip, and prefers the short key when it is present. Writing emits only the
 * short keys, so a written profile reads back through the same branch. Malformed JSON or null
 * input gives a profile with default values instead of an error.
 */
package app.auth;

import org.json.JSONObject;

public final class UserProfile {

    private static final String USERNAME_FIELD = "user_name";
    private static final String EMAIL_FIELD = "user_email";

    public int userId;
    public String userName;
    public String email;
    public String nickName;
    public String groupId;
    public String groupName;
    public int points;
    public long endTime;
    public String expireText;
    public boolean vip;
    public boolean deviceBound;
    public boolean canPlay;

    public static UserProfile parse(String json) {
        try {
            return fromJson(new JSONObject(json));
        } catch (Exception ignored) {
            return new UserProfile();
        }
    }

    public static UserProfile fromJson(JSONObject state) {
        if (state == null) {
            return new UserProfile();
        }
        UserProfile user = new UserProfile();
        user.userId = state.optInt("user_id");
        user.userName = state.optString(USERNAME_FIELD);
        // Example: a user_email of a gives email a, but if an email key is also present its value
        // wins, even when it is empty.
        user.email = state.optString(state.has("email") ? "email" : EMAIL_FIELD);
        user.nickName = state.optString("nick_name");
        user.groupId = state.optString("group_id");
        user.groupName = state.optString("group_name");
        user.points = state.optInt(state.has("points") ? "points" : "user_points");
        user.endTime = state.optLong(state.has("end_time") ? "end_time" : "user_end_time");
        user.expireText = state.optString("expire_text");
        user.vip = state.optBoolean(state.has("vip") ? "vip" : "is_vip");
        user.deviceBound = state.optBoolean("device_bound");
        // When can_play is missing, it copies vip, so a record with is_vip true and no can_play
        // gets canPlay true.
        user.canPlay = state.has("can_play") ? state.optBoolean("can_play") : user.vip;
        return user;
    }

    public String toJson() {
        try {
            JSONObject state = new JSONObject();
            state.put("user_id", userId);
            state.put(USERNAME_FIELD, userName == null ? "" : userName);
            state.put("email", email == null ? "" : email);
            // A null or empty nickname is written as the user name, or as an empty string when
            // that is null too.
            state.put("nick_name", nickName == null || nickName.isEmpty() ? userName == null ? "" : userName : nickName);
            // groupId is written without a null fallback. JSONObject.put removes the key for a
            // null value, so it reads back as an empty string.
            state.put("group_id", groupId);
            state.put("group_name", groupName == null ? "" : groupName);
            state.put("points", points);
            state.put("end_time", endTime);
            state.put("expire_text", expireText == null ? "" : expireText);
            state.put("vip", vip);
            state.put("device_bound", deviceBound);
            state.put("can_play", canPlay);
            return state.toString();
        } catch (Exception ignored) {
            // A failed write returns an empty string, which parse turns into a default profile.
            return "";
        }
    }

}
