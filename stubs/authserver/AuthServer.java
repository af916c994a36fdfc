// Stand-in for the app's auth and membership server: in-memory accounts, e-mail codes, tokens and device bindings on 127.0.0.1, speaking the NativeAuth/PayloadCipher test scheme.
package authserver;

import app.auth.Hashes;
import app.auth.PayloadCipher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tornerix.android.tv.auth.NativeAuth;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthServer {
    /** One path's handler: returns the answer's "data" object or refuses. */
    public interface Route {
        JSONObject answer(Call call) throws Refusal, JSONException;
    }

    /** A refusal in the client's error shape: HTTP status = code, {"code", "msg", "error_code"}. */
    public static final class Refusal extends Exception {
        public final int status;
        public final String errorCode;

        public Refusal(int status, String errorCode, String message) {
            super(message);
            this.status = status;
            this.errorCode = errorCode;
        }
    }

    public static final class Account {
        public final int id;
        public final String name, email;
        public String password, groupName = "普通用户", expireText = "";
        public boolean vip, canPlay;
        public long endTime;
        public int points;

        Account(int id, String name, String email, String password) {
            this.id = id;
            this.name = name;
            this.email = email;
            this.password = password;
        }

        public JSONObject toJson(boolean deviceBound) throws JSONException {
            return new JSONObject().put("user_id", id).put("user_name", name).put("email", email).put("group_name", groupName)
                    .put("points", points).put("end_time", endTime).put("expire_text", expireText).put("vip", vip)
                    .put("can_play", canPlay).put("device_bound", deviceBound);
        }
    }

    public static final class Device {
        public final String uuid, token = UUID.randomUUID().toString().replace("-", "");
        public int boundUserId;
        public boolean enabled = true;

        Device(String uuid) {
            this.uuid = uuid;
        }
    }

    /** One verified request: the decrypted form, the bearer token and the account and device behind them. */
    public final class Call {
        public final String token;
        public final Map<String, String> form;
        public final Account user;
        public final Device device;

        Call(String token, String deviceToken, Map<String, String> form) {
            this.token = token;
            this.form = form;
            user = tokens.get(token);
            Device held = devices.get(field("device_uuid"));
            device = held != null && held.token.equals(deviceToken) ? held : null;
        }

        public String field(String name) {
            String value = form.get(name);
            return value == null ? "" : value;
        }

        public Account requireUser() throws Refusal {
            if (user == null) throw new Refusal(401, "LOGIN_REQUIRED", "登录已失效，请重新登录");
            return user;
        }

        /** The logged-in user whose account this device (device_uuid + X-Device-Token) is bound to. */
        public Account boundUser() throws Refusal {
            Account account = requireUser();
            if (device == null) throw new Refusal(403, "DEVICE_TOKEN_INVALID", "设备凭证无效");
            if (device.boundUserId != account.id) throw new Refusal(403, "DEVICE_UNBOUND", "当前设备未绑定本账号");
            return account;
        }
    }

    /** The device config's "system" object; tests may change it. */
    public final JSONObject system;
    /** The /play_auth answer's next_check_seconds (0: none); tests may set it. */
    public volatile int nextCheckSeconds;
    /** More keys of the /device_login answer (e.g. "notice", "upgrade"); tests may add them. */
    public final JSONObject deviceConfig = new JSONObject();
    public final Map<Integer, Account> accounts = new HashMap<>();
    public final Map<String, Device> devices = new HashMap<>();
    final Map<String, Account> tokens = new HashMap<>();
    final Map<String, String[]> codes = new HashMap<>();
    final HashSet<String> nonces = new HashSet<>();
    public final Map<String, Route> routes = new HashMap<>();
    final HttpServer http;
    public final Billing billing;

    AuthServer() throws IOException {
        try {
            system = new JSONObject().put("payment_enabled", true).put("force_login", true).put("play_auth_interval_minutes", 5)
                    .put("card_redeem_enabled", true).put("customer_service", "");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        Accounts.register(this);
        billing = Billing.register(this);
    }

    /** Starts a server on 127.0.0.1 with an ephemeral port. */
    public static AuthServer start() throws IOException {
        AuthServer server = new AuthServer();
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized void route(String path, Route route) {
        routes.put(path, route);
    }

    public synchronized Account addAccount(String name, String email, String password) {
        Account account = new Account(accounts.size() + 1, name, email, password);
        accounts.put(account.id, account);
        return account;
    }

    /** The account whose user name or e-mail is given, or null. */
    public synchronized Account account(String nameOrEmail) {
        for (Account account : accounts.values()) {
            if (account.name.equals(nameOrEmail) || account.email.equalsIgnoreCase(nameOrEmail)) return account;
        }
        return null;
    }

    public synchronized void setVip(String nameOrEmail, boolean vip) {
        Account account = account(nameOrEmail);
        account.vip = vip;
        account.canPlay = vip;
    }

    /** The last e-mail code sent to this address, or null. */
    public synchronized String lastCode(String email) {
        String[] sent = codes.get(email.toLowerCase());
        return sent == null ? null : sent[1];
    }

    public synchronized boolean bound(Account account, String deviceUuid) {
        Device device = devices.get(deviceUuid);
        return device != null && device.boundUserId == account.id;
    }

    void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer;
        try {
            try {
                String path = exchange.getRequestURI().getPath();
                Map<String, String> form = open(exchange, path);
                String bearer = header(exchange, "Authorization");
                Route route;
                Call call;
                JSONObject data;
                synchronized (this) {
                    route = routes.get(path);
                    if (route == null) throw new Refusal(404, "NOT_FOUND", "接口不存在");
                    call = new Call(bearer.startsWith("Bearer ") ? bearer.substring(7) : "", header(exchange, "X-Device-Token"), form);
                    data = route.answer(call);
                }
                answer = new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
            } catch (Refusal refusal) {
                status = refusal.status;
                answer = new JSONObject().put("code", refusal.status).put("msg", refusal.getMessage()).put("error_code", refusal.errorCode);
            }
        } catch (JSONException e) {
            status = 500;
            answer = new JSONObject();
        }
        send(exchange, status, answer);
    }

    // Checks the X-HSJ-* headers, the body hash and the signature, then opens the AES-GCM envelope.
    Map<String, String> open(HttpExchange exchange, String path) throws IOException, Refusal {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String timestamp = header(exchange, "X-HSJ-Timestamp"), nonce = header(exchange, "X-HSJ-Nonce");
        String bodyHash = Hashes.sha256Hex(body);
        if (!"POST".equals(exchange.getRequestMethod()) || !"1".equals(header(exchange, "X-HSJ-Encrypted"))
                || !NativeAuth.keyVersion().equals(header(exchange, "X-HSJ-Key-Version")) || !bodyHash.equals(header(exchange, "X-HSJ-Body-SHA256"))
                || !MessageDigest.isEqual(NativeAuth.signRequest("POST", path, timestamp, nonce, bodyHash).getBytes(StandardCharsets.US_ASCII),
                header(exchange, "X-HSJ-Signature").getBytes(StandardCharsets.US_ASCII))) {
            throw new Refusal(401, "SIGNATURE_INVALID", "请求签名无效");
        }
        long age;
        try {
            age = System.currentTimeMillis() / 1000L - Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            age = Long.MAX_VALUE;
        }
        synchronized (this) {
            if (Math.abs(age) > 300 || !nonce.matches("[0-9a-f]{32}") || !nonces.add(nonce)) throw new Refusal(401, "SIGNATURE_EXPIRED", "请求已过期");
        }
        Map<String, String> envelope = parseForm(new String(body, StandardCharsets.UTF_8));
        if (!"1".equals(envelope.get("enc")) || !"AES-256-GCM".equals(envelope.get("alg")) || !NativeAuth.keyVersion().equals(envelope.get("kid"))) {
            throw new Refusal(400, "PAYLOAD_INVALID", "请求未加密");
        }
        try {
            byte[] iv = Base64.getUrlDecoder().decode(envelope.get("iv"));
            byte[] data = Base64.getUrlDecoder().decode(envelope.get("data"));
            return parseForm(new String(PayloadCipher.encrypt(data, iv, Cipher.DECRYPT_MODE), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new Refusal(400, "PAYLOAD_INVALID", "请求解密失败");
        }
    }

    // Answers an encrypted envelope, signed as NativeAuth.signRequest("RESPONSE", "/", ts, nonce, sha256(body)).
    static void send(HttpExchange exchange, int status, JSONObject answer) throws IOException {
        byte[] bytes;
        try {
            byte[] iv = new byte[12];
            PayloadCipher.rng.nextBytes(iv);
            byte[] data = PayloadCipher.encrypt(answer.toString().getBytes(StandardCharsets.UTF_8), iv, Cipher.ENCRYPT_MODE);
            Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
            bytes = new JSONObject().put("enc", 1).put("alg", "AES-256-GCM").put("iv", b64.encodeToString(iv)).put("data", b64.encodeToString(data))
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IOException(e);
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("X-HSJ-Timestamp", timestamp);
        exchange.getResponseHeaders().set("X-HSJ-Nonce", nonce);
        exchange.getResponseHeaders().set("X-HSJ-Signature", NativeAuth.signRequest("RESPONSE", "/", timestamp, nonce, Hashes.sha256Hex(bytes)));
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String header(HttpExchange exchange, String name) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }
}
