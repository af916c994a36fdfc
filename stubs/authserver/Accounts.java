// Stand-in for the auth server's account routes: e-mail codes, register, password reset/change, login, device login, status, play auth, logout.
package authserver;

import authserver.AuthServer.Account;
import authserver.AuthServer.Call;
import authserver.AuthServer.Device;
import authserver.AuthServer.Refusal;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

final class Accounts {
    static void register(AuthServer s) {
        s.route("/email_code", c -> emailCode(s, c));
        s.route("/register", c -> {
            String email = c.field("email").toLowerCase();
            if (s.account(email) != null) throw new Refusal(409, "EMAIL_EXISTS", "该邮箱已注册");
            checkCode(s, email, "register", c.field("email_code"));
            checkPassword(c.field("password"), c.field("password_confirmation"));
            return session(s, c, s.addAccount(email, email, c.field("password")));
        });
        s.route("/reset_password", c -> {
            String email = c.field("email").toLowerCase();
            Account account = s.account(email);
            if (account == null) throw new Refusal(404, "EMAIL_NOT_FOUND", "该邮箱未注册");
            checkCode(s, email, "reset", c.field("email_code"));
            checkPassword(c.field("new_password"), c.field("password_confirmation"));
            account.password = c.field("new_password");
            s.tokens.values().removeIf(account::equals);
            return session(s, c, account);
        });
        s.route("/change_password", c -> {
            Account account = c.requireUser();
            if (!account.password.equals(c.field("old_password"))) throw new Refusal(400, "PASSWORD_INVALID", "原密码错误");
            checkPassword(c.field("new_password"), c.field("password_confirmation"));
            account.password = c.field("new_password");
            s.tokens.values().removeIf(account::equals);
            return session(s, c, account);
        });
        s.route("/login", c -> {
            Account account = s.account(c.field("username"));
            if (account == null || !account.password.equals(c.field("password"))) throw new Refusal(401, "INVALID_CREDENTIALS", "用户名或密码错误");
            return session(s, c, account);
        });
        s.route("/device_login", c -> {
            if (c.field("device_uuid").isEmpty()) throw new Refusal(400, "DEVICE_REQUIRED", "缺少设备标识");
            Device device = s.devices.computeIfAbsent(c.field("device_uuid"), Device::new);
            JSONObject play = playAuth(s, c.user, device), answer = new JSONObject(s.deviceConfig.toString());
            return answer.put("token", device.token).put("server_time", System.currentTimeMillis() / 1000L).put("system", s.system)
                    .put("device", new JSONObject().put("device_uuid", device.uuid).put("enabled", device.enabled).put("device_bound", device.boundUserId > 0)
                            .put("bound_user_id", device.boundUserId).put("can_play", play.getBoolean("allow")));
        });
        s.route("/status", c -> new JSONObject().put("user", c.requireUser().toJson(s.bound(c.user, c.field("device_uuid")))));
        s.route("/play_auth", c -> playAuth(s, c.user, c.device));
        s.route("/logout", c -> {
            Account account = c.requireUser();
            if (c.device == null) throw new Refusal(403, "DEVICE_TOKEN_INVALID", "设备凭证无效");
            if (!c.field("logout_id").matches("[0-9a-f]{32}")) throw new Refusal(400, "LOGOUT_ID_INVALID", "退出请求无效");
            if (c.device.boundUserId == account.id) c.device.boundUserId = 0;
            s.tokens.remove(c.token);
            return new JSONObject().put("unbound", true).put("device_uuid", c.device.uuid).put("logout_id", c.field("logout_id")).put("user_id", account.id);
        });
    }

    static JSONObject emailCode(AuthServer s, Call c) throws Refusal {
        String email = c.field("email").toLowerCase(), purpose = c.field("purpose");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refusal(400, "EMAIL_INVALID", "邮箱格式错误");
        if ("register".equals(purpose) && s.account(email) != null) throw new Refusal(409, "EMAIL_EXISTS", "该邮箱已注册");
        if ("reset".equals(purpose) && s.account(email) == null) throw new Refusal(404, "EMAIL_NOT_FOUND", "该邮箱未注册");
        if (!"register".equals(purpose) && !"reset".equals(purpose)) throw new Refusal(400, "PURPOSE_INVALID", "验证码用途无效");
        s.codes.put(email, new String[]{purpose, String.format("%06d", app.auth.PayloadCipher.rng.nextInt(1000000))});
        return new JSONObject();
    }

    // A code is good once, for the purpose it was sent for.
    static void checkCode(AuthServer s, String email, String purpose, String code) throws Refusal {
        String[] sent = s.codes.get(email);
        if (sent == null || !sent[0].equals(purpose) || !sent[1].equals(code)) throw new Refusal(400, "EMAIL_CODE_INVALID", "邮箱验证码错误或已失效");
        s.codes.remove(email);
    }

    static void checkPassword(String password, String confirmation) throws Refusal {
        if (password.length() < 6 || password.length() > 64) throw new Refusal(400, "PASSWORD_INVALID", "密码须为 6-64 位");
        if (!password.equals(confirmation)) throw new Refusal(400, "PASSWORD_MISMATCH", "两次输入密码不一致");
    }

    // A new token; the requesting device (device_uuid) is bound to the account.
    static JSONObject session(AuthServer s, Call c, Account account) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, account);
        s.devices.computeIfAbsent(c.field("device_uuid"), Device::new).boundUserId = account.id;
        return new JSONObject().put("token", token).put("user", account.toJson(true));
    }

    static JSONObject playAuth(AuthServer s, Account user, Device device) throws JSONException {
        boolean payment = s.system.optBoolean("payment_enabled"), force = s.system.optBoolean("force_login");
        boolean bound = user != null && device != null && device.boundUserId == user.id;
        String reason, message;
        if (user == null && (payment || force)) {
            reason = "login_required";
            message = "请先登录会员账号";
        } else if (user != null && device == null) {
            reason = "device_token_invalid";
            message = "设备凭证无效";
        } else if (user != null && !bound) {
            reason = "device_unbound";
            message = "当前设备未绑定本账号";
        } else if (payment && !(user.vip && user.canPlay)) {
            reason = "vip_required";
            message = "请开通会员后观看";
        } else {
            reason = "allow";
            message = "";
        }
        return new JSONObject().put("allow", "allow".equals(reason)).put("payment_enabled", payment).put("login_required", force)
                .put("device_bound", bound).put("user", user == null ? JSONObject.NULL : user.toJson(bound)).put("reason", reason).put("message", message).put("next_check_seconds", s.nextCheckSeconds);
    }
}
