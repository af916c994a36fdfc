// Stand-in for the app's native auth library: a test key id, the test payload key, HMAC-SHA256 test signatures and the default auth base URL from a setting.
package com.tornerix.android.tv.auth;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class NativeAuth {
    private static final byte[] SIGN_KEY = "tornerix-test-sign-key".getBytes(StandardCharsets.UTF_8);

    public static String keyVersion() {
        return "test1";
    }

    // The AES-256 key of request forms and response envelopes (PayloadCipher): SHA-256 of a test phrase and the key id.
    public static byte[] payloadKey() {
        try {
            return MessageDigest.getInstance("SHA-256").digest(("tornerix-test-payload-key:" + keyVersion()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // Hex HMAC-SHA256 of "method\npath\ntimestamp\nnonce\nbodySha256".
    public static String signRequest(String method, String path, String timestamp, String nonce, String bodySha256) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_KEY, "HmacSHA256"));
            byte[] sig = mac.doFinal((method + "\n" + path + "\n" + timestamp + "\n" + nonce + "\n" + bodySha256).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : sig) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // A response is signed as signRequest("RESPONSE", "/", timestamp, nonce, bodySha256).
    public static boolean verifyResponse(String bodySha256, String timestamp, String nonce, String signature) {
        byte[] expected = signRequest("RESPONSE", "/", timestamp, nonce, bodySha256).getBytes(StandardCharsets.US_ASCII);
        return MessageDigest.isEqual(expected, signature.getBytes(StandardCharsets.US_ASCII));
    }

    public static String defaultBaseUrl() {
        return System.getProperty("tornerix.auth.baseUrl", "http://127.0.0.1:8787");
    }
}
