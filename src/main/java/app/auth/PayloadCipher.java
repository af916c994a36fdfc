package app.auth;

import android.util.Base64;

import com.tornerix.android.tv.auth.NativeAuth;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;

import org.json.JSONObject;

// AES-256-GCM for request forms and response envelopes, under the native library's key (NativeAuth.payloadKey()).
public abstract class PayloadCipher {
    public static final SecureRandom rng = new SecureRandom();
    public static final MediaType mediaType = MediaType.get("application/x-www-form-urlencoded");

    // mode is Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE; iv is 12 bytes, the tag 128 bits.
    public static byte[] encrypt(byte[] data, byte[] iv, int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(NativeAuth.payloadKey(), "AES"), new GCMParameterSpec(128, iv));
        return cipher.doFinal(data);
    }

    // Opens an {"enc":1,"alg":"AES-256-GCM","iv","data"} envelope (URL-safe base64); any other body is returned as it is.
    public static String decrypt(String body) throws IOException {
        JSONObject envelope;
        try {
            envelope = new JSONObject(body);
        } catch (Exception notJson) {
            return body;
        }
        if (envelope.optInt("enc") != 1 || !"AES-256-GCM".equals(envelope.optString("alg"))) return body;
        try {
            byte[] iv = Base64.decode(envelope.getString("iv"), Base64.URL_SAFE | Base64.NO_WRAP);
            byte[] data = Base64.decode(envelope.getString("data"), Base64.URL_SAFE | Base64.NO_WRAP);
            return new String(encrypt(data, iv, Cipher.DECRYPT_MODE), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IOException("响应解密失败", e);
        }
    }
}
