/*
 * Client for a signed, encrypted authentication API that can fall back across several hosts.
 * Account, membership, device and playback operations build form fields and pass them to
 * requestPrimary, requestWithFallback or requestOnDomain. Each of these ends in sendSigned, which
 * encrypts the form, signs it through NativeAuth, posts it and then verifies, decrypts and checks
 * the reply. Hosts are chosen from the stored primary-domain pref, a discovered candidate list and
 * the default base URL. The candidate list is cached in discoveryState, persisted in Prefs and
 * refreshed by fetchCandidateDomains. The static state is changed under lock, and request ids keep
 * an older request from overwriting the host prefs written by a newer one.
 */
package app.auth;

import android.util.Base64;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.auth.NativeAuth;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.drm.AccessReasonParser;
import app.drm.TypedCallback;
import app.holder.DispatchHolder;
import app.vstc.VstcInfo;
import androidx.collection.ArrayMap;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServiceRegistry {
   /**
    * Monitor taken around reads and writes of discoveryState, refreshing, noticePending,
    * requestCounter, minValidTime and the host prefs; saveDiscoveryState does not lock itself and
    * relies on its callers holding it.
    */
   public static final Object lock = new Object();
   /**
    * In-memory copy of the persisted discovery state. It stays null until loadDiscoveryState first
    * reads Prefs, and saveDiscoveryState replaces it.
    */
   public static DiscoveryState discoveryState;
   /**
    * True while one thread is inside fetchCandidateDomains via updateDiscovery; any other caller
    * gets the current state back instead of starting a second fetch.
    */
   public static boolean refreshing;
   /**
    * Set by requestDiscoveryUpdate once it has queued a background task, so that later calls do
    * not queue another one.
    */
   public static boolean noticePending;
   /**
    * Counter behind nextRequestId; it is only incremented, so a larger id always means a later
    * request.
    */
   public static long requestCounter;
   /**
    * Highest request id that has recorded a base URL. Host prefs coming from requests with a
    * smaller id are ignored by updateBaseUrl and updatePrimaryDomain.
    */
   public static long minValidTime;

   public static void sendEmailCode(String email, String purpose) throws IOException {
      // Starts from the device field map; the email and purpose entries put afterwards replace any
      // same-named keys already in it.
      ArrayMap params = DispatchHolder.fromDeviceInfo().buildHeaders();
      params.put("email", email);
      params.put("purpose", purpose);

      try {
         // Goes to the single primary host with strict code checking, so any reply code other than
         // 0, 1 or 200 arrives as ApiException.
         requestPrimary("/email_code", Headers.of(), toFormBody(params), new TypedCallback(10));
      } catch (ApiException error) {
         // Server-reported rejections pass through unchanged. Any other failure may have happened
         // after the server already acted, so it becomes an IOException whose message says the
         // outcome is unconfirmed.
         throw error;
      } catch (Exception error) {
         throw new IOException("验证码发送结果未确认，请稍后再试", error);
      }
   }

   /**
    * Encrypts the form, signs the encrypted bytes, posts them and validates the reply. deadline is
    * an absolute System.nanoTime value shared with the caller's other attempts. The returned
    * result carries the parsed JSON payload, the base URL used and whether the reply was signed or
    * encrypted.
    */
   public static ServiceResult sendSigned(String baseUrl, String path, Headers headers, FormBody original, boolean requireSuccess, long deadline) throws IOException {
      byte[] plaintext;
      // A null form is encrypted as an empty plaintext, so the request is still a well-formed
      // envelope.
      if (original == null) {
         plaintext = new byte[0];
      } else {
         // Serialising the FormBody yields exactly the URL-encoded bytes that would have been
         // sent, and those become the plaintext.
         Buffer buffer = new Buffer();
         original.writeTo(buffer);
         plaintext = buffer.readByteArray();
      }
      // A fresh random 12-byte IV for every request, the size GCM uses, so no IV is repeated
      // across calls.
      byte[] iv = new byte[12];
      PayloadCipher.rng.nextBytes(iv);

      RequestBody encryptedBody;
      try {
         byte[] ciphertext = PayloadCipher.encrypt(plaintext, iv, 1);
         // The posted body is itself a form carrying enc, alg, the key version as kid, iv and
         // data. Base64 flags 11 combine URL_SAFE, NO_WRAP and NO_PADDING, so the values contain
         // no '+', '/', '=' or newlines that would need form escaping.
         String form = "enc=1&alg=AES-256-GCM&kid=" + NativeAuth.keyVersion() + "&iv=" + Base64.encodeToString(iv, 11) + "&data=" + Base64.encodeToString(ciphertext, 11);
         encryptedBody = RequestBody.create(PayloadCipher.mediaType, form.getBytes(StandardCharsets.UTF_8));
      } catch (GeneralSecurityException error) {
         // Crypto failures are reported as IOException, so callers handle them like any transport
         // failure.
         throw new IOException("请求加密失败", error);
      }

      // set() replaces any caller-supplied X-HSJ-Encrypted value instead of adding a second
      // header.
      Headers requestHeaders = (headers == null ? new Headers.Builder() : headers.newBuilder()).set("X-HSJ-Encrypted", "1").build();
      // Remaining budget in nanoseconds. An already expired deadline fails here, before any
      // network call.
      long timeout = deadline - System.nanoTime();
      if (timeout <= 0L) {
         throw new IOException("认证请求超时");
      }

      String requestUrl = PathUtils.joinPath(baseUrl, path);
      // Unix time in seconds, not milliseconds.
      String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
      // 16 random bytes in hex give a 32-character nonce.
      byte[] nonceBytes = new byte[16];
      Hashes.random.nextBytes(nonceBytes);
      String nonce = Hashes.toHex(nonceBytes);
      String bodyHash;
      // The hash covers the encrypted envelope that is actually sent, so the signature binds the
      // bytes on the wire. If serialising fails, the hash of empty input is used instead.
      if (encryptedBody == null) {
         bodyHash = Hashes.sha256Hex(new byte[0]);
      } else {
         try {
            Buffer buffer = new Buffer();
            encryptedBody.writeTo(buffer);
            bodyHash = Hashes.sha256Hex(buffer.readByteArray());
         } catch (Exception error) {
            bodyHash = Hashes.sha256Hex(new byte[0]);
         }
      }
      // Normalises the signed path to start with a slash: "" becomes "/", "status" becomes
      // "/status", and "/login" is left as it is.
      String signPath = path.isEmpty() ? "/" : path.charAt(0) != '/' ? "/".concat(path) : path;
      String signature = NativeAuth.signRequest("POST".toUpperCase(Locale.US), signPath, timestamp, nonce, bodyHash);
      // The signing headers are applied last, on top of the caller headers and the encryption
      // marker, so they cannot be overridden by caller values.
      Headers signedHeaders = (requestHeaders == null ? new Headers.Builder() : requestHeaders.newBuilder())
         .set("X-HSJ-Key-Version", NativeAuth.keyVersion())
         .set("X-HSJ-Timestamp", timestamp)
         .set("X-HSJ-Nonce", nonce)
         .set("X-HSJ-Body-SHA256", bodyHash)
         .set("X-HSJ-Signature", signature)
         .build();
      Request.Builder builder = new Request.Builder().url(requestUrl).post(encryptedBody);
      if (signedHeaders != null) {
         builder.headers(signedHeaders);
      }
      Call call = Listener.client.newCall(builder.build());
      // OkHttp's call timeout limits the whole call, including reading the body, to the budget
      // left before the deadline.
      call.timeout().timeout(timeout, TimeUnit.NANOSECONDS);

      // try-with-resources closes the response on every path, including the exceptions thrown
      // below.
      try (Response response = call.execute()) {
         // The body read is capped at 1 MiB (1048576 bytes); a missing body is treated as an empty
         // string.
         String responseBody = response.body() == null ? "" : AuthSession.readLimitedBody(response.body().source(), 1048576L);
         // Checked on the raw response text before decryption. No signature headers gives false,
         // while partial or invalid headers throw.
         boolean signedResponse = verifyResponseSignature(responseBody, response.headers());
         boolean encrypted;
         try {
            JSONObject envelope = new JSONObject(responseBody);
            // Only checks the envelope shape: enc equal to 1, the expected alg, and non-empty iv
            // and data. Text that is not JSON counts as not encrypted.
            encrypted = envelope.optInt("enc") == 1 && "AES-256-GCM".equals(envelope.optString("alg")) && !envelope.optString("iv").isEmpty() && !envelope.optString("data").isEmpty();
         } catch (JSONException ignored) {
            encrypted = false;
         }

         // The payload parsed below is always the result of decrypt, whatever the shape check
         // found.
         String plainResponse = PayloadCipher.decrypt(responseBody);

         JSONObject payload;
         try {
            payload = new JSONObject(plainResponse);
         } catch (JSONException error) {
            // When the payload is not JSON, an HTTP error status is reported as "HTTP <code>";
            // otherwise a format error is raised.
            if (!response.isSuccessful()) {
               throw new IOException("HTTP " + response.code(), error);
            }
            throw new IOException("返回格式错误", error);
         }

         // A code field is required even on HTTP error responses.
         if (!payload.has("code")) {
            throw new IOException("返回协议缺少 code");
         }

         // Integer.MIN_VALUE marks a code field that is present but not numeric.
         int code = payload.optInt("code", Integer.MIN_VALUE);
         // Example: a 200 reply with plain JSON and no X-HSJ signature headers yields false;
         // either valid signature headers or an encrypted envelope make it true.
         boolean authenticated = signedResponse || encrypted;
         if (!response.isSuccessful()) {
            // For non-2xx replies the ApiException carries the server's msg and error_code. If
            // code is not numeric, the HTTP status is used: a 403 with "code":"x" gives code 403.
            throw new ApiException(payload.optString("msg", "HTTP " + response.code()), code == Integer.MIN_VALUE ? response.code() : code, payload.optString("error_code"), authenticated);
         }

         // Only in strict mode are codes outside 0, 1 and 200 rejected; non-strict callers such as
         // fetchPlayAuth get any code back.
         if (requireSuccess && code != 0 && code != 1 && code != 200) {
            throw new ApiException(payload.optString("msg", "请求失败"), code, payload.optString("error_code"), authenticated);
         }

         return new ServiceResult(5, payload, baseUrl, authenticated);
      }
   }

   /**
    * Tries hosts in order under a 30-second overall budget, giving each attempt at most 8 seconds.
    * The order is the primary-domain pref, then up to three discovered candidates, then the stored
    * base URL, then freshly discovered candidates not yet tried, and finally the default base URL.
    * An ApiException stops the search at once. Other failures move on to the next host and drop
    * the failed host from the candidate list.
    */
   public static ServiceResult requestWithFallback(String path, Headers headers, FormBody body, boolean strictResponse, ResponseWriter parser) throws IOException {
      long nanoTime = System.nanoTime();
      long deadline = TimeUnit.SECONDS.toNanos(30L) + nanoTime;
      // One id is taken for every attempt, so host prefs written by whichever attempt succeeds are
      // ordered against other requests.
      long requestId = nextRequestId();
      DiscoveryState discovery;
      // Snapshot read under lock. Its timestamp later tells updateDiscovery which stored state
      // counts as newer.
      synchronized (lock) {
         discovery = loadDiscoveryState();
      }

      String currentBaseUrl = resolveBaseUrl();
      String primaryUrl = defaultBaseUrl();
      // Shared by all three phases so no host is contacted twice in one call.
      LinkedHashSet<String> attempted = new LinkedHashSet<>();
      ArrayList<String> hosts = new ArrayList<>();
      String primaryDomain = AuthSession.resolveDomain(com.github.catvod.utils.Prefs.getString("auth_primary_domain", ""), primaryUrl);
      ArrayList<String> candidates = parseCandidates(discovery.candidates);
      // Keeps insertion order while dropping duplicates. Example: primary A, candidates B and C,
      // base URL A gives the order A, B, C.
      LinkedHashSet<String> ordered = new LinkedHashSet<>();
      if (!primaryDomain.isEmpty()) {
         ordered.add(primaryDomain);
      }
      ordered.addAll(candidates);
      if (currentBaseUrl != null && !currentBaseUrl.isEmpty()) {
         ordered.add(currentBaseUrl);
      }
      hosts.addAll(ordered);

      Exception lastError = null;
      for (String host : hosts) {
         if (attempted.add(host)) {
            try {
               long perHostDeadline = deadline;
               long nanoTimeBefore = System.nanoTime();
               long timeLimit = TimeUnit.SECONDS.toNanos(8L) + nanoTimeBefore;
               // Per-attempt deadline is the earlier of the overall deadline and now plus 8
               // seconds: with 27 s left an attempt gets 8 s, with 3 s left it gets 3 s.
               perHostDeadline = Math.min(perHostDeadline, timeLimit);
               ServiceResult result = requestOnDomain(host, primaryUrl, path, headers, body, strictResponse, parser, perHostDeadline, requestId);
               // After a success, a background refresh is queued if the discovery cache is stale.
               requestDiscoveryUpdate();
               return result;
            } catch (ApiException error) {
               // requestOnDomain lets through only ApiExceptions it has accepted for this host,
               // and those end the search without trying other hosts.
               throw error;
            } catch (Exception error) {
               lastError = error;
               // Has no effect when the host is not in the stored candidate list, for example the
               // primary-domain pref.
               removeCandidate(host);
            }
         }
      }

      // Refresh the discovered domains and try the ones not attempted yet
      candidates = parseCandidates(updateDiscovery(discovery.timestamp, deadline, true).candidates);
      for (String candidate : candidates) {
         if (attempted.add(candidate)) {
            try {
               long perHostDeadline = deadline;
               long nanoTimeBefore = System.nanoTime();
               long timeLimit = TimeUnit.SECONDS.toNanos(8L) + nanoTimeBefore;
               perHostDeadline = Math.min(perHostDeadline, timeLimit);
               ServiceResult result = requestOnDomain(candidate, primaryUrl, path, headers, body, strictResponse, parser, perHostDeadline, requestId);
               requestDiscoveryUpdate();
               return result;
            } catch (ApiException error) {
               throw error;
            } catch (Exception error) {
               lastError = error;
               removeCandidate(candidate);
            }
         }
      }

      // The default base URL is tried last, and only if an earlier phase has not already tried it.
      if (attempted.add(primaryUrl)) {
         try {
            long perHostDeadline = deadline;
            long nanoTimeBefore = System.nanoTime();
            long timeLimit = TimeUnit.SECONDS.toNanos(8L) + nanoTimeBefore;
            perHostDeadline = Math.min(perHostDeadline, timeLimit);
            ServiceResult result = requestOnDomain(primaryUrl, primaryUrl, path, headers, body, strictResponse, parser, perHostDeadline, requestId);
            requestDiscoveryUpdate();
            return result;
         } catch (ApiException error) {
            throw error;
         } catch (Exception error) {
            lastError = error;
         }
      }

      if (lastError == null) {
         throw new IOException("请求失败");
      }
      // requestOnDomain declares only IOException, so any other exception caught above is
      // unchecked, which makes the RuntimeException cast hold.
      if (lastError instanceof IOException) {
         throw (IOException) lastError;
      }
      throw (RuntimeException) lastError;
   }

   /**
    * Sends to one host with strict checking and no fallback loop. The host is the primary-domain
    * pref, else the first discovered candidate, else the stored base URL, else the default.
    * Because the default URL is passed as primaryUrl, a reply from any other host is accepted only
    * when requestOnDomain sees it as authenticated.
    */
   public static ServiceResult requestPrimary(String path, Headers headers, FormBody body, ResponseWriter handler) throws IOException {
      long nanoTime = System.nanoTime();
      long timeLimit = TimeUnit.SECONDS.toNanos(30L) + nanoTime;
      long requestId = ServiceRegistry.nextRequestId();
      // With mustBeNewerThan 0 and shouldBeNewer false, a fresh cached state comes back without
      // any network call; only a stale cache triggers a fetch.
      DiscoveryState state = updateDiscovery(0L, timeLimit, false);
      String baseUrl = ServiceRegistry.defaultBaseUrl();
      String mainDomain = AuthSession.resolveDomain(com.github.catvod.utils.Prefs.getString("auth_primary_domain", ""), baseUrl);
      if (mainDomain.isEmpty()) {
         List<String> candidates = ServiceRegistry.parseCandidates(state.candidates);
         mainDomain = candidates.isEmpty() ? "" : candidates.get(0);
      }
      if (mainDomain.isEmpty()) {
         mainDomain = ServiceRegistry.resolveBaseUrl();
      }
      // The default base URL is used only when every earlier source came up empty.
      String primaryUrl = mainDomain.isEmpty() ? baseUrl : mainDomain;
      return ServiceRegistry.requestOnDomain(primaryUrl, baseUrl, path, headers, body, true, handler, timeLimit, requestId);
   }

   /**
    * Unlike register, parseSession runs inside the try, so a reply without a session also gets the
    * unconfirmed message telling the user to try the new password.
    */
   public static AnimationBatch resetPassword(String email, String code, String password, String passwordConfirmation) throws IOException {
      ArrayMap params = DispatchHolder.fromDeviceInfo().buildHeaders();
      params.put("email", email);
      params.put("email_code", code);
      params.put("new_password", password);
      params.put("password_confirmation", passwordConfirmation);

      try {
         // Empty headers; the reset is authorised by the email code in the form rather than by a
         // token.
         return parseSession(ServiceRegistry.requestPrimary("/reset_password", Headers.of(), ServiceRegistry.toFormBody(params), new TypedCallback(15)), "重置密码返回为空");
      } catch (ApiException e) {
         throw e;
      } catch (Exception e) {
         throw new WrappedIOException("重置密码结果未确认，请使用新密码尝试登录", e);
      }
   }

   /**
    * Queues MaintenanceTask(1) only when the cache is at least 5 minutes (300000 ms) old, or its
    * timestamp lies in the future, and no refresh is running or already pending. Example: a state
    * stored 10 minutes ago has age 600000, so a task is queued. The task is submitted outside the
    * lock.
    */
   public static void requestDiscoveryUpdate() {
      boolean shouldNotify;
      synchronized (lock) {
         DiscoveryState state = loadDiscoveryState();
         long age = System.currentTimeMillis() - state.timestamp;
         shouldNotify = age < 0L || age >= 300000L;
         if (shouldNotify && !refreshing && !noticePending) {
            noticePending = true;
         } else {
            shouldNotify = false;
         }
      }
      if (shouldNotify) {
         App.execute(new MaintenanceTask(1));
      }
   }

   /**
    * The session object is data when present, otherwise the root. It must contain a user object
    * and a non-empty token, or the caller's message is thrown. The last constructor argument is
    * response.l cast to String.
    */
   public static AnimationBatch parseSession(ServiceResult response, String emptyMessage) throws IOException {
      JSONObject root = (JSONObject) response.k;
      JSONObject data = root.optJSONObject("data");
      JSONObject session = data == null ? root : data;
      JSONObject userJson = session.optJSONObject("user");
      String newToken = session.optString("token");
      if (userJson == null || newToken.isEmpty()) {
         throw new IOException(emptyMessage);
      }

      // live_uid is taken only when response.j is set and the key exists at either level.
      boolean hasLiveUid = response.j && (session.has("live_uid") || root.has("live_uid"));
      // The value in the session object wins, with the root as fallback. Example: data lacks
      // live_uid while the root has "abc", giving "abc"; the expiry follows the same rule.
      String liveUid = hasLiveUid ? session.optString("live_uid", root.optString("live_uid")) : "";
      long liveUidExpiresAt = hasLiveUid ? (session.has("live_uid_expires_at") ? session.optLong("live_uid_expires_at") : root.optLong("live_uid_expires_at")) : 0L;
      return new AnimationBatch(newToken, UserProfile.fromJson(userJson), hasLiveUid, liveUid, liveUidExpiresAt, (String) response.l);
   }

   /**
    * Sends only the device UUID and a bearer token through the multi-host fallback with strict
    * codes. Returns the parsed user, or throws when no user object comes back.
    */
   public static UserProfile fetchMembershipStatus(String token) throws IOException {
      ArrayMap params = new ArrayMap();
      params.put("device_uuid", AuthSession.getDeviceUuid());

      Headers headers = authHeaders(token, "");
      FormBody body = toFormBody(params);
      TypedCallback handler = new TypedCallback(12);

      ServiceResult response = requestWithFallback("/status", headers, body, true, handler);

      JSONObject root = (JSONObject) response.k;
      JSONObject data = root.optJSONObject("data");
      JSONObject statusData = data != null ? data : root;
      JSONObject userJson = statusData.optJSONObject("user");

      if (userJson == null) {
         throw new IOException("会员状态为空");
      }

      return UserProfile.fromJson(userJson);
   }

   public static void checkResponseCode(JSONObject o) throws IOException {
      // A missing or non-numeric code maps to Integer.MIN_VALUE and is rejected, using the same
      // success set as sendSigned.
      int code = o.optInt("code", Integer.MIN_VALUE);
      if (code != 0 && code != 1 && code != 200) {
         throw new IOException("返回状态无效");
      }
   }

   /**
    * Rejects an order unless every field needed to show and poll it is well formed. Example:
    * order_no "AB12" fails the 12–32 alphanumeric pattern.
    */
   public static void validateOrderFields(JSONObject order) throws IOException {
      String orderNo = order.optString("order_no");
      String paymentState = order.optString("payment_state");
      String fulfillmentState = order.optString("fulfillment_state");
      int pollAfterSeconds = order.optInt("poll_after_seconds", -1);

      if (!orderNo.matches("[A-Za-z0-9]{12,32}")) {
         throw new IOException("会员订单返回不完整");
      }

      int paymentStateValue;
      try {
         paymentStateValue = AccessReasonParser.parsePaymentStatus(paymentState);
      } catch (Exception e) {
         // A parse exception is folded into the value 7, which the next check rejects, so
         // unparsable and rejected states both fail.
         paymentStateValue = 7;
      }
      if (paymentStateValue == 7) {
         throw new IOException("会员订单返回不完整");
      }

      int fulfillmentStateValue;
      try {
         fulfillmentStateValue = AccessReasonParser.parseFulfillmentStatus(fulfillmentState);
      } catch (Exception e) {
         // Same folding for the fulfilment state, using 6.
         fulfillmentStateValue = 6;
      }
      if (fulfillmentStateValue == 6) {
         throw new IOException("会员订单返回不完整");
      }

      // A missing poll_after_seconds defaults to -1 and fails the 2..30 range, as do 1 and 31.
      if (pollAfterSeconds < 2 || pollAfterSeconds > 30) {
         throw new IOException("会员订单返回不完整");
      }

      String planCode = order.optString("plan_code");
      String planName = order.optString("plan_name");
      int durationDays = order.optInt("duration_days", 0);
      long amountMinor = order.optLong("amount_minor", 0L);
      String currency = order.optString("currency");

      // Needs a positive duration and amount and a currency of exactly "CNY"; amount_minor 0 or
      // "cny" both fail.
      if (planCode.isEmpty() || planName.isEmpty() || durationDays <= 0 || amountMinor <= 0L || !"CNY".equals(currency)) {
         throw new IOException("会员订单商品信息不完整");
      }
   }

   /**
    * Validates the reply code, the presence of the order and its fields, then compares the echoed
    * values with what the caller expects. An empty expectedOrderNo skips the order-number check.
    * An empty expectedPlanCode skips the plan, version and request-id check. With requireQR set, a
    * PENDING payment must carry a qr_payload.
    */
   public static void checkOrderMatch(ServiceResult response, boolean requireQR, String expectedOrderNo, String expectedPlanCode, int expectedPlanVersion, String expectedRequestId) throws IOException {
      JSONObject root = (JSONObject) response.k;
      checkResponseCode(root);

      JSONObject data = root.optJSONObject("data");
      JSONObject responseData = data != null ? data : root;
      JSONObject order = responseData.optJSONObject("order");

      if (order == null) {
         throw new IOException("会员订单返回不完整");
      }

      validateOrderFields(order);

      if (!expectedOrderNo.isEmpty() && !expectedOrderNo.equals(order.optString("order_no"))) {
         throw new IOException("会员订单与请求不一致");
      }

      if (!expectedPlanCode.isEmpty()) {
         // A missing plan_version reads as -1 and so never matches a valid expected version.
         if (!expectedPlanCode.equals(order.optString("plan_code")) || expectedPlanVersion != order.optInt("plan_version", -1) || !expectedRequestId.equals(order.optString("client_request_id"))) {
            throw new IOException("会员订单与请求不一致");
         }
      }

      if (requireQR && "PENDING".equals(order.optString("payment_state")) && order.optString("qr_payload").isEmpty()) {
         throw new IOException("支付二维码返回为空");
      }
   }

   /**
    * Returns false only when all three signature headers are absent, so unsigned replies are left
    * for the caller to judge. Partial headers or a failed check throw. The hash is taken over the
    * UTF-8 bytes of the response text as read, before any decryption.
    */
   public static boolean verifyResponseSignature(String plaintext, Headers headers) throws IOException {
      String timestamp = headers.get("X-HSJ-Timestamp");
      String nonce = headers.get("X-HSJ-Nonce");
      String signature = headers.get("X-HSJ-Signature");

      boolean hasTimestamp = timestamp != null && !timestamp.isEmpty();
      boolean hasNonce = nonce != null && !nonce.isEmpty();
      boolean hasSignature = signature != null && !signature.isEmpty();

      if (!hasTimestamp && !hasNonce && !hasSignature) {
         return false;
      }

      if (!hasTimestamp || !hasNonce || !hasSignature) {
         throw new IOException("响应签名头不完整");
      }

      String bodyHash = Hashes.sha256Hex(plaintext.getBytes(StandardCharsets.UTF_8));
      if (!NativeAuth.verifyResponse(bodyHash, timestamp, nonce, signature)) {
         throw new IOException("响应签名校验失败");
      }

      return true;
   }

   /**
    * Null or empty values are left out: authHeaders(t, "") carries only Authorization, and
    * authHeaders(null, null) is empty.
    */
   public static Headers authHeaders(String token, String deviceToken) {
      Headers.Builder builder = new Headers.Builder();
      if (token != null && !token.isEmpty()) {
         builder.add("Authorization", "Bearer " + token);
      }
      if (deviceToken != null && !deviceToken.isEmpty()) {
         builder.add("X-Device-Token", deviceToken);
      }
      return builder.build();
   }

   /**
    * Same handling as resetPassword, but authorised by the bearer token. A reply without a session
    * is also reported as unconfirmed.
    */
   public static AnimationBatch changePassword(String token, String oldPassword, String newPassword, String confirmation) throws IOException {
      ArrayMap params = DispatchHolder.fromDeviceInfo().buildHeaders();
      params.put("old_password", oldPassword);
      params.put("new_password", newPassword);
      params.put("password_confirmation", confirmation);

      try {
         ServiceResult response = requestPrimary("/change_password", authHeaders(token, ""), toFormBody(params), new TypedCallback(15));
         return parseSession(response, "修改密码返回为空");
      } catch (ApiException e) {
         throw e;
      } catch (Exception e) {
         throw new WrappedIOException("修改密码结果未确认，请使用新密码重新登录", e);
      }
   }

   /**
    * Sends the plan code, plan version and client request id through membershipCall, so the
    * snapshot must hold a token. The parsed order must echo all three values exactly, or the call
    * fails.
    */
   public static OrderInfo createMembershipOrder(AuthSnapshot snapshot, String planCode, int planVersion, String clientRequestId) throws IOException {
      ArrayMap fields = ServiceRegistry.newMembershipRequest(snapshot);
      fields.put("plan_code", planCode);
      fields.put("plan_version", String.valueOf(planVersion));
      fields.put("client_request_id", clientRequestId);
      OrderInfo order = OrderInfo.fromJson((JSONObject) ServiceRegistry.membershipCall(snapshot, "/membership_order_create", fields, new UnbindCheck(planCode, planVersion, clientRequestId)).k);

      if (!order.planCode.equals(planCode) || order.planVersion != planVersion || !order.clientRequestId.equals(clientRequestId)) {
         throw new IOException("会员订单与请求不一致");
      }

      return order;
   }

   /**
    * Sends the device fields, plus live_uid when one is stored, with both the account token and
    * the current device token in the headers. The reply must be flagged by response.j. The
    * returned config takes the response token when it is non-blank, else the previous device
    * token, else "".
    */
   public static RemoteConfig deviceLogin() throws IOException {
      AuthSession.getDeviceUuid();
      RemoteConfig remoteConfig = AuthSession.getCurrentDevice();
      ArrayMap fields = DispatchHolder.fromDeviceInfo().buildHeaders();
      String liveUid = AuthSession.getLiveUid();
      if (!liveUid.isEmpty()) {
         fields.put("live_uid", liveUid);
      }

      Headers headers = authHeaders(AccountStore.token(), remoteConfig.getToken());
      FormBody body = toFormBody(fields);
      TypedCallback handler = new TypedCallback(13);
      ServiceResult response = requestWithFallback("/device_login", headers, body, true, handler);
      // The previous device token is kept here as a fallback in case the reply carries no token.
      String token = remoteConfig.getToken();

      if (!response.j) {
         throw new IOException("设备验证响应未认证");
      }

      RemoteConfig config = RemoteConfig.parseFields((JSONObject) response.k, true);
      String baseUrl;
      // vstcAuthBase gets response.l only when the parsed config is authenticated and that value
      // is non-null; otherwise it is "".
      if (!config.authenticated || (baseUrl = (String) response.l) == null) {
         baseUrl = "";
      }
      config.vstcAuthBase = baseUrl;

      String responseToken = config.token;
      if (responseToken != null && !responseToken.trim().isEmpty()) {
         config.token = responseToken;
         return config;
      }

      if (token != null && !token.trim().isEmpty()) {
         config.token = token;
         return config;
      }

      config.token = "";
      return config;
   }

   /**
    * Input over 8192 characters is rejected as a whole and yields an empty list. Each non-blank
    * line is resolved against the default base URL; lines that throw SecurityException are
    * skipped; duplicates collapse; and reading stops once three distinct hosts are collected.
    */
   public static ArrayList<String> parseCandidates(String text) {
      String fallback = defaultBaseUrl();
      LinkedHashSet<String> domains = new LinkedHashSet<>();
      if (text.length() <= 8192) {
         for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) {
               try {
                  domains.add(UrlResolver.resolve(line.trim(), fallback));
               } catch (SecurityException ignored) {
               }
               if (domains.size() == 3) {
                  break;
               }
            }
         }
         return new ArrayList<>(domains);
      }
      return new ArrayList<>();
   }

   /**
    * Returns the cached state when there is one. Otherwise a missing pref gives timestamp 0 and no
    * candidates, and an unparsable timestamp also becomes 0. Example: "abc\nx" gives timestamp 0
    * with candidates "x". Negative timestamps are clamped to 0, and version always starts at 0 on
    * load.
    */
   public static DiscoveryState loadDiscoveryState() {
      DiscoveryState cached = ServiceRegistry.discoveryState;
      if (cached != null) {
         return cached;
      }
      String candidates = "";
      String stored = com.github.catvod.utils.Prefs.getString("auth_discovery_state", "");
      long timestamp;
      if (stored != null && !stored.isEmpty()) {
         // Stored as "<timestamp>\n<candidate lines>"
         int newline = stored.indexOf('\n');
         timestamp = 0L;
         try {
            timestamp = Long.parseLong(newline < 0 ? stored : stored.substring(0, newline));
         } catch (NumberFormatException ignored) {
         }
         if (newline >= 0) {
            candidates = stored.substring(newline + 1).trim();
         }
      } else {
         timestamp = 0L;
      }
      return ServiceRegistry.discoveryState = new DiscoveryState(0L, Math.max(0L, timestamp), candidates);
   }

   /**
    * Fetches at most three pages within the earlier of the deadline and now plus 8 seconds. It
    * then walks the nested module, data and item arrays, each capped at 64 entries, and turns
    * items into AuthPayload candidates. These are ranked with RankComparator(5) and their first
    * three distinct authToken values are joined as lines. An empty result yields whatever
    * AuthCodec.joinLines returns for an empty list.
    */
   public static String fetchCandidateDomains(long deadline) {
      long nanoTime = System.nanoTime();
      long limit = Math.min(deadline, TimeUnit.SECONDS.toNanos(8L) + nanoTime);
      ArrayList<String> pages = new ArrayList<>();
      LinkedHashSet<String> seenContexts = new LinkedHashSet<>();
      JSONObject context = new JSONObject();
      for (int page = 0; page < 3; page++) {
         long remaining = limit - System.nanoTime();
         // The first page uses an empty context "{}". A context string seen before ends paging,
         // which stops a server from looping between pages.
         if (remaining <= 0L || !seenContexts.add(context.toString())) {
            break;
         }
         try {
            Call call = Listener.newDiscoveryCall(context);
            call.timeout().timeout(remaining, TimeUnit.NANOSECONDS);
            try (Response response = call.execute()) {
               if (!response.isSuccessful() || response.body() == null) {
                  break;
               }
               // Each page is capped at 512 KiB (524288 bytes). Pages already read are kept even
               // when a later page fails.
               String pageBody = AuthSession.readLimitedBody(response.body().source(), 524288L);
               pages.add(pageBody);
               JSONObject data = new JSONObject(pageBody).optJSONObject("data");
               if (data == null || !data.optBoolean("has_next_page")) {
                  break;
               }
               context = data.optJSONObject("next_page_context");
               if (context == null || context.length() == 0) {
                  break;
               }
            }
         } catch (Exception ignored) {
            // Any failure ends paging quietly; the pages collected so far are still parsed.
            break;
         }
      }

      String fallback = defaultBaseUrl();
      ArrayList<AuthPayload> found = new ArrayList<>();
      for (String pageBody : pages.subList(0, Math.min(pages.size(), 3))) {
         if (pageBody != null && pageBody.length() <= 524288L) {
            try {
               JSONObject data = new JSONObject(pageBody).optJSONObject("data");
               if (data == null) {
                  continue;
               }
               JSONArray modules = data.optJSONArray("module_list_datas");
               if (modules == null) {
                  continue;
               }
               for (int i = 0; i < Math.min(modules.length(), 64); i++) {
                  JSONObject module = modules.optJSONObject(i);
                  JSONArray moduleDatas = module == null ? null : module.optJSONArray("module_datas");
                  if (moduleDatas != null) {
                     for (int j = 0; j < Math.min(moduleDatas.length(), 64); j++) {
                        JSONObject moduleData = moduleDatas.optJSONObject(j);
                        JSONObject itemLists = moduleData == null ? null : moduleData.optJSONObject("item_data_lists");
                        JSONArray items = itemLists == null ? null : itemLists.optJSONArray("item_datas");
                        if (items != null) {
                           for (int k = 0; k < Math.min(items.length(), 64); k++) {
                              AuthPayload candidate = AuthCodec.parseAuth(items.optJSONObject(k), fallback);
                              if (candidate != null) {
                                 found.add(candidate);
                              }
                           }
                        }
                     }
                  }
               }
            } catch (Exception ignored) {
            }
         }
      }
      // The ranking decides which three candidates survive the cut below.
      Collections.sort(found, new RankComparator(5));
      LinkedHashSet<String> domains = new LinkedHashSet<>();
      for (AuthPayload candidate : found) {
         domains.add(candidate.authToken);
         if (domains.size() == 3) {
            break;
         }
      }
      return AuthCodec.joinLines(new ArrayList<>(domains));
   }

   /**
    * Null keys and values are sent as empty strings, and fields keep the ArrayMap's index order.
    */
   public static FormBody toFormBody(ArrayMap params) {
      FormBody.Builder builder = new FormBody.Builder();
      for (int i = 0; i < params.size(); i++) {
         String key = (String) params.keyAt(i);
         String value = (String) params.valueAt(i);
         if (key == null) {
            key = "";
         }
         if (value == null) {
            value = "";
         }
         builder.add(key, value);
      }
      return builder.build();
   }

   /**
    * The stored base URL is resolved against the default. If resolution throws SecurityException,
    * the pref is cleared and an empty value is resolved instead. The lock keeps this clearing from
    * interleaving with updateBaseUrl.
    */
   public static String resolveBaseUrl() {
      String str;
      synchronized (lock) {
         String fallback = defaultBaseUrl();
         try {
            str = UrlResolver.resolve(com.github.catvod.utils.Prefs.getString("auth_base_url", ""), fallback);
         } catch (SecurityException e) {
            com.github.catvod.utils.Prefs.commitString("auth_base_url", "");
            return UrlResolver.resolve("", fallback);
         }
      }
      return str;
   }

   public static String defaultBaseUrl() {
      // The native default resolved through the same UrlResolver, so it can be compared with
      // stored hosts in the same form.
      return UrlResolver.resolve("", NativeAuth.defaultBaseUrl());
   }

   /**
    * Failures are not wrapped here; ApiException and IOException reach the caller as thrown.
    */
   public static AnimationBatch login(String username, String password) throws IOException {
      ArrayMap params = new ArrayMap();
      params.put("username", username);
      params.put("password", password);
      params.put("device_uuid", AuthSession.getDeviceUuid());

      FormBody body = toFormBody(params);
      TypedCallback handler = new TypedCallback(15);
      ServiceResult response = requestWithFallback("/login", Headers.of(), body, true, handler);

      return parseSession(response, "登录返回为空");
   }

   /**
    * Sends to exactly one host, the given baseUrl resolved against the default, with no fallback,
    * under a 30-second deadline. UnbindCheck receives the device UUID, logout id and logout type
    * to check the reply.
    */
   public static void logout(int logoutType, String baseUrl, String token, String deviceUuid, String deviceToken, String logoutId) throws IOException {
      ArrayMap fields = new ArrayMap();
      fields.put("device_uuid", deviceUuid);
      fields.put("logout_id", logoutId);

      Headers headers = authHeaders(token, deviceToken);
      FormBody body = toFormBody(fields);
      UnbindCheck expector = new UnbindCheck(deviceUuid, logoutId, logoutType);
      long nanoTime = System.nanoTime();
      long deadline = TimeUnit.SECONDS.toNanos(30L) + nanoTime;
      long requestId = nextRequestId();
      String primaryUrl = defaultBaseUrl();
      String targetBaseUrl = UrlResolver.resolve(baseUrl, primaryUrl);
      requestOnDomain(targetBaseUrl, primaryUrl, "/logout", headers, body, true, expector, deadline, requestId);
   }

   public static OrderInfo queryMembershipOrder(AuthSnapshot snapshot, String orderNo) throws IOException {
      ArrayMap fields = ServiceRegistry.newMembershipRequest(snapshot);
      fields.put("order_no", orderNo);
      return OrderInfo.fromJson((JSONObject) ServiceRegistry.membershipCall(snapshot, "/membership_order_status", fields, new StringPayload(orderNo)).k);
   }

   /**
    * An empty token is rejected before any network call. The returned map is seeded with the
    * device UUID for the caller to extend.
    */
   public static ArrayMap newMembershipRequest(AuthSnapshot snapshot) throws IOException {
      if (snapshot.token.isEmpty()) {
         throw new IOException("请先登录会员账号");
      }

      ArrayMap fields = new ArrayMap();
      fields.put("device_uuid", snapshot.deviceUuid);
      return fields;
   }

   /**
    * Sends to the snapshot's authority, resolved against the default, with no fallback. The
    * caller's handler is wrapped in CallbackWrapper(handler, 3). An ApiException whose retryable
    * flag is false becomes a plain IOException, so callers only ever see ApiExceptions that have
    * the flag set.
    */
   public static ServiceResult membershipCall(AuthSnapshot snapshot, String path, ArrayMap fields, ResponseWriter handler) throws IOException {
      try {
         String primaryBaseUrl = snapshot.authority;
         String token = snapshot.token;
         String deviceToken = snapshot.deviceToken;

         Headers headers = authHeaders(token, deviceToken);
         FormBody body = toFormBody(fields);

         CallbackWrapper wrapped = new CallbackWrapper(handler, 3);
         long nanoTime = System.nanoTime();
         long deadline = TimeUnit.SECONDS.toNanos(30L) + nanoTime;
         long requestId = nextRequestId();
         String primaryUrl = defaultBaseUrl();
         String targetBaseUrl = UrlResolver.resolve(primaryBaseUrl, primaryUrl);

         return requestOnDomain(targetBaseUrl, primaryUrl, path, headers, body, true, wrapped, deadline, requestId);
      } catch (ApiException e) {
         if (!e.retryable) {
            throw new IOException("会员服务响应未认证", e);
         }
         throw e;
      }
   }

   /**
    * Pre-increment under lock makes ids unique and increasing within the process, starting at 1.
    */
   public static long nextRequestId() {
      synchronized (lock) {
         return ++requestCounter;
      }
   }

   /**
    * Rejects unauthenticated replies outright. The reply must hold allow, payment_enabled,
    * login_required and device_bound as real booleans, a user that is JSON null or an object, and
    * a non-empty reason. Example: allow false, reason "x", payment_enabled true gives ok false
    * with trial true.
    */
   public static ServerState parsePlayAuth(JSONObject outerResponse, boolean isAuthenticated) throws IOException {
      if (!isAuthenticated) {
         throw new IOException("播放授权响应未认证");
      }

      JSONObject data = outerResponse.optJSONObject("data");
      JSONObject responseData = data == null ? outerResponse : data;

      Object userValue = responseData.opt("user");
      Object allowValue = responseData.opt("allow");
      Object paymentEnabledValue = responseData.opt("payment_enabled");
      Object loginRequiredValue = responseData.opt("login_required");
      Object deviceBoundValue = responseData.opt("device_bound");
      Object nullObj = JSONObject.NULL;

      boolean valid = allowValue instanceof Boolean && paymentEnabledValue instanceof Boolean && loginRequiredValue instanceof Boolean && deviceBoundValue instanceof Boolean
              && (userValue == nullObj || userValue instanceof JSONObject)
              && !responseData.optString("reason").isEmpty();

      if (!valid) {
         throw new IOException("播放授权返回为空");
      }

      ServerState result = new ServerState();
      JSONObject src = outerResponse.optJSONObject("data");
      JSONObject resSrc = src == null ? outerResponse : src;

      result.ok = Boolean.TRUE.equals(resSrc.opt("allow"));
      result.errorCode = resSrc.optString("reason");
      result.errorMessage = resSrc.optString("message", outerResponse.optString("msg"));
      // Negative next_check_seconds values are clamped to 0.
      result.intervalSeconds = Math.max(0, resSrc.optInt("next_check_seconds"));

      result.hasLiveUid = resSrc.has("live_uid") || outerResponse.has("live_uid");
      result.liveUid = resSrc.optString("live_uid", outerResponse.optString("live_uid"));
      result.liveUidExpiresAt = resSrc.has("live_uid_expires_at") ? resSrc.optLong("live_uid_expires_at") : outerResponse.optLong("live_uid_expires_at");

      // Set when either capability key appears at either level, even with an empty value.
      result.vstcRefreshed = resSrc.has("vstc_capability") || resSrc.has("vstc_capability_expires_at")
              || outerResponse.has("vstc_capability") || outerResponse.has("vstc_capability_expires_at");

      result.vstcCapability = resSrc.has("vstc_capability") ? resSrc.optString("vstc_capability") : outerResponse.optString("vstc_capability");
      // The expiry is parsed from whichever level holds the key, preferring data.
      result.vstcCapabilityExpiresAt = resSrc.has("vstc_capability_expires_at") ? VstcInfo.parseExpiry(resSrc) : VstcInfo.parseExpiry(outerResponse);

      Object srcUserValue = resSrc.opt("user");
      result.locked = resSrc.opt("payment_enabled") instanceof Boolean
              && resSrc.opt("login_required") instanceof Boolean
              && resSrc.opt("device_bound") instanceof Boolean
              && (srcUserValue == nullObj || srcUserValue instanceof JSONObject);

      // trial, expired and forced follow payment_enabled, login_required and device_bound
      // respectively once the boolean shape check has passed.
      result.trial = !result.locked || Boolean.TRUE.equals(resSrc.opt("payment_enabled"));
      result.expired = result.locked && Boolean.TRUE.equals(resSrc.opt("login_required"));
      result.forced = result.locked && Boolean.TRUE.equals(resSrc.opt("device_bound"));
      result.loggedIn = srcUserValue instanceof JSONObject;
      result.session = UserProfile.fromJson(resSrc.optJSONObject("user"));

      return result;
   }

   /**
    * Updates the cache and the pref in the same "timestamp newline candidates" layout that
    * loadDiscoveryState parses. Callers hold lock.
    */
   public static void saveDiscoveryState(DiscoveryState state) {
      discoveryState = state;
      String value = state.timestamp + "\n" + state.candidates;
      com.github.catvod.utils.Prefs.commitString("auth_discovery_state", value == null ? "" : value);
   }

   /**
    * Sends the device UUID, the device token when non-empty, and live_uid when stored. The token
    * is sent both in the form and as X-Device-Token, and deviceId is used as the bearer token. The
    * request is non-strict, so any reply code passes and parsePlayAuth judges the body.
    */
   public static ServerState fetchPlayAuth(RemoteConfig config, String deviceId) throws IOException {
      String deviceUuid = AuthSession.getDeviceUuid();
      String deviceToken = config.getToken();

      ArrayMap fields = new ArrayMap();
      fields.put("device_uuid", deviceUuid == null ? "" : deviceUuid);

      String safeToken = deviceToken == null ? "" : deviceToken;
      if (!safeToken.isEmpty()) {
         fields.put("device_token", safeToken);
      }

      String liveUid = AuthSession.getLiveUid();
      if (!liveUid.isEmpty()) {
         fields.put("live_uid", liveUid);
      }

      Headers headers = authHeaders(deviceId, safeToken);
      FormBody body = toFormBody(fields);
      TypedCallback handler = new TypedCallback(11);
      ServiceResult response = requestWithFallback("/play_auth", headers, body, false, handler);

      return parsePlayAuth((JSONObject) response.k, response.j);
   }

   /**
    * Sends the card code and the caller's key as card_code and client_request_id through
    * membershipCall, so a snapshot without a token fails before any request.
    */
   public static RedeemResult redeemCard(AuthSnapshot snapshot, String cardNumber, String idempotencyKey) throws IOException {
      ArrayMap fields = ServiceRegistry.newMembershipRequest(snapshot);
      fields.put("card_code", cardNumber);
      fields.put("client_request_id", idempotencyKey);
      ServiceResult response = ServiceRegistry.membershipCall(snapshot, "/membership_card_redeem", fields, new TypedCallback(9));

      JSONObject responseData = AuthSession.unwrapData((JSONObject) response.k);
      JSONObject redemptionObj = responseData.optJSONObject("redemption");
      if (redemptionObj == null) {
         redemptionObj = new JSONObject();
      }

      redemptionObj.optString("card_tail");
      redemptionObj.optLong("fulfilled_at");

      JSONObject entitlementData = AuthSession.unwrapData(responseData);
      JSONObject entitlementObj = entitlementData.optJSONObject("entitlement");
      if (entitlementObj != null) {
         entitlementData = entitlementObj;
      }

      entitlementData.optBoolean("active");
      entitlementData.optString("group_id");
      entitlementData.optLong("expires_at");
      entitlementData.optString("expire_text");
      entitlementData.optBoolean("permanent");

      return new RedeemResult();
   }

   /**
    * Returns the cached state when it is fresh (between 0 and 5 minutes old) and either no newer
    * state is required or it is already newer than mustBeNewerThan. It also returns the cached
    * state when the deadline has passed or another refresh is running. Otherwise it fetches
    * outside the lock and stores a new state.
    */
   public static DiscoveryState updateDiscovery(long mustBeNewerThan, long deadline, boolean shouldBeNewer) {
      DiscoveryState state;
      String fetchedDomains;
      synchronized (lock) {
         state = loadDiscoveryState();
         long age = System.currentTimeMillis() - state.timestamp;
         boolean isFresh = age >= 0L && age < 300000L;
         if (isFresh && (!shouldBeNewer || state.timestamp > mustBeNewerThan)) {
            return state;
         }
         if (System.nanoTime() >= deadline) {
            return state;
         }
         if (refreshing) {
            return state;
         }
         // Claimed under lock so only one thread fetches at a time.
         refreshing = true;
         fetchedDomains = "";
      }

      try {
         // A RuntimeException or LinkageError from the fetch leaves the result empty, which keeps
         // the old candidates.
         fetchedDomains = fetchCandidateDomains(deadline);
      } catch (RuntimeException | LinkageError ignored) {
      }

      DiscoveryState newState;
      synchronized (lock) {
         try {
            DiscoveryState currentState = loadDiscoveryState();
            long now = System.currentTimeMillis();
            long minValidTimestamp = currentState.timestamp + 1L;
            // The timestamp always moves forward. Example: a stored timestamp of 1000 with the
            // clock reading 900 gives 1001, so a state saved after the snapshot always compares as
            // newer.
            long newTimestamp = Math.max(now, minValidTimestamp);
            long newVersion = Math.max(currentState.version, state.version) + 1L;
            // An empty fetch keeps the previous candidates but still refreshes the timestamp, so
            // the cache counts as fresh for another 5 minutes.
            String newDomains = fetchedDomains.isEmpty() ? currentState.candidates : fetchedDomains;
            newState = new DiscoveryState(newVersion, newTimestamp, newDomains);
            saveDiscoveryState(newState);
         } finally {
            // Cleared in finally so a failed save does not block later refreshes; notifyAll wakes
            // any thread waiting on lock.
            refreshing = false;
            lock.notifyAll();
         }
      }
      return newState;
   }

   public static AnimationBatch register(String email, String code, String password, String passwordConfirmation) throws IOException {
      ArrayMap fields = DispatchHolder.fromDeviceInfo().buildHeaders();
      fields.put("email", email);
      fields.put("email_code", code);
      fields.put("password", password);
      fields.put("password_confirmation", passwordConfirmation);

      ServiceResult response;
      try {
         // Only the request is inside the try. A reply without a session falls through to
         // parseSession and surfaces its own error instead of the unconfirmed message.
         response = requestPrimary("/register", Headers.of(), toFormBody(fields), new TypedCallback(15));
      } catch (ApiException e) {
         throw e;
      } catch (Exception e) {
         throw new WrappedIOException("注册结果未确认，请使用该邮箱尝试登录", e);
      }
      return parseSession(response, "注册返回为空");
   }

   /**
    * Rewrites state only when the host was actually in the list. The version is raised but the
    * timestamp is kept, so removing a host does not make the cache look fresher. Hosts are
    * compared in their resolved form, as parseCandidates produces them.
    */
   public static void removeCandidate(String candidate) {
      synchronized (lock) {
         DiscoveryState state = loadDiscoveryState();
         ArrayList<String> candidates = parseCandidates(state.candidates);

         if (candidates.remove(candidate)) {
            DiscoveryState newState = new DiscoveryState(state.version + 1L, state.timestamp, AuthCodec.joinLines(candidates));
            saveDiscoveryState(newState);
         }
      }
   }

   /**
    * Acts only for login and device login replies. updateBaseUrl has already raised minValidTime
    * to this request's id, so the same request passes the check while older ones are ignored.
    */
   public static void updatePrimaryDomain(ServiceResult response, String path, String host, long requestId) {
      if (!"/login".equals(path) && !"/device_login".equals(path)) {
         return;
      }

      synchronized (lock) {
         if (requestId < minValidTime) {
            return;
         }

         String currentPrimary = com.github.catvod.utils.Prefs.getString("auth_primary_domain", "");
         // AuthSession.resolveMainDomain decides the new primary from the payload, the j flag, the
         // current value and the host; the pref is written only when the result changes.
         String newPrimary = AuthSession.resolveMainDomain((JSONObject) response.k, response.j, currentPrimary, host);

         if (!newPrimary.equals(currentPrimary)) {
            com.github.catvod.utils.Prefs.commitString("auth_primary_domain", newPrimary);
         }
      }
   }

   /**
    * A request id equal to minValidTime is still accepted, but smaller ones are dropped. Example:
    * if request 9 has already recorded a host, a late success from request 7 changes nothing.
    */
   public static void updateBaseUrl(long requestId, String host, String primaryUrl) {
      synchronized (lock) {
         if (requestId < minValidTime) {
            return;
         }

         minValidTime = requestId;
         // Storing "" for the default host lets resolveBaseUrl fall back to the default.
         String value = host.equals(primaryUrl) ? "" : host;
         com.github.catvod.utils.Prefs.commitString("auth_base_url", value);
      }
   }

   /**
    * Accepts a reply from the default host, or any reply flagged by response.j, runs the parser on
    * it and records the host. An ApiException from the default host, or one marked retryable, also
    * records the host and is rethrown. Any other ApiException becomes an IOException, which
    * requestWithFallback treats as a host failure and moves past.
    */
   public static ServiceResult requestOnDomain(String host, String primaryUrl, String path, Headers headers, FormBody body, boolean strict, ResponseWriter parser, long deadline, long requestId) throws IOException {
      try {
         ServiceResult response = ServiceRegistry.sendSigned(host, path, headers, body, strict, deadline);

         // Responses from a fallback host are only accepted when they are authenticated
         if (host.equals(primaryUrl) || response.j) {
            // The parser runs before the host is recorded, so a reply it rejects leaves the prefs
            // unchanged.
            parser.writeTo(response);
            ServiceRegistry.updateBaseUrl(requestId, host, primaryUrl);
            ServiceRegistry.updatePrimaryDomain(response, path, host, requestId);
            return response;
         }
         // In requestWithFallback this failure also drops the host from the candidate list.
         throw new IOException("备用认证响应未认证");
      } catch (ApiException e) {
         if (host.equals(primaryUrl) || e.retryable) {
            // A host that answered with an API error is still recorded, since it did reply.
            ServiceRegistry.updateBaseUrl(requestId, host, primaryUrl);
            throw e;
         }
         throw new IOException("备用认证响应未认证", e);
      }
   }
}
