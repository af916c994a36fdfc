/*
 * Checks and unpacks an authorization payload carried in a JSON envelope. parseAuth reads the
 * complex_json string, compares a Base64 user id with a fixed value, Base64-decodes the content
 * field to text, DES-decrypts it via decryptDes and removes a marker prefix; the token left over
 * goes through DomainCodec.decode. Any failure on this path makes parseAuth return null.
 */
package app.auth;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import okio.ByteString;

import org.json.JSONObject;

public abstract class AuthCodec {
    private static final String INVALID_BASE64 = "Invalid Base64";

    /**
     * Rejects null, input over 65536 characters, a length that is not a multiple of 4, and
     * anything outside the standard alphabet with at most two trailing '=', before okio decodes;
     * so URL-safe or unpadded input throws, and a 6-character string fails on length alone.
     */
    public static byte[] decodeBase64(String value) {
        if (value == null || value.length() > 65536 || value.length() % 4 != 0
                || !value.matches("[A-Za-z0-9+/]*={0,2}")) {
            throw new IllegalArgumentException(INVALID_BASE64);
        }
        ByteString decoded = ByteString.decodeBase64(value);
        if (decoded == null) {
            throw new IllegalArgumentException(INVALID_BASE64);
        }
        return decoded.toByteArray();
    }

    public static String decryptDes(String value) throws CharacterCodingException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (value == null || value.length() > 32768) {
            throw new IllegalArgumentException("Invalid comment size");
        }
        // Characters outside the Base64 alphabet, such as line breaks, are stripped first, so
        // wrapped text is accepted; the cleaned string must still pass decodeBase64.
        byte[] cipher = decodeBase64(value.replaceAll("[^A-Za-z0-9+/=]", ""));
        // DES works in 8-byte blocks, so empty or ragged ciphertext is refused before the cipher
        // runs; 12 bytes fails here, 16 passes.
        if (cipher.length == 0 || cipher.length % 8 != 0) {
            throw new IllegalArgumentException("Invalid DES size");
        }
        Cipher des = Cipher.getInstance("DES/ECB/PKCS5Padding");
        des.init(Cipher.DECRYPT_MODE, new SecretKeySpec("CHANGEME".getBytes(StandardCharsets.US_ASCII), "DES"));
        byte[] plain = des.doFinal(cipher);
        // A fresh decoder reports malformed UTF-8 with CharacterCodingException instead of
        // inserting replacement characters.
        return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(plain)).toString();
    }

    /**
     * Items are separated by single newlines with none at the end; an empty list gives an empty
     * string.
     */
    public static String joinLines(ArrayList lines) {
        StringBuilder output = new StringBuilder();
        Iterator<String> iterator = lines.iterator();
        while (iterator.hasNext()) {
            if (output.length() > 0) output.append('\n');
            output.append(iterator.next());
        }
        return output.toString();
    }

    public static AuthPayload parseAuth(JSONObject envelope, String packageName) {
        if (envelope == null) return null;
        // Missing keys, bad Base64, decryption and decoding errors all reach the catch and return
        // null, so callers see only a payload or null.
        try {
            JSONObject document = new JSONObject(envelope.getString("complex_json"));
            String id = StandardCharsets.UTF_8.newDecoder()
                    .decode(ByteBuffer.wrap(decodeBase64(document.getJSONObject("user").getJSONObject("base").getString("id"))))
                    .toString();
            // Any other id stops parsing with null.
            if (!"123456789".equals(id)) return null;
            String plain = decryptDes(StandardCharsets.UTF_8.newDecoder()
                    .decode(ByteBuffer.wrap(decodeBase64(document.getJSONObject("content").getString("content"))))
                    .toString());
            String token = "";
            // The decrypted text must be at most 2048 characters and begin with the marker.
            if (plain != null && plain.length() <= 2048 && plain.startsWith("LITTLEAPPLE_AUTH_V1=")) {
                // drop the 20-character prefix
                String auth = plain.substring(20).trim();
                // After trimming, any inner whitespace rejects the token; (?s) lets . cross line
                // breaks so an embedded newline is caught too.
                if (!auth.isEmpty() && !auth.matches("(?s).*\\s.*")) {
                    token = DomainCodec.decode(auth, packageName);
                }
            }
            // The time comes from a top-level base object, not user.base, and is 0 when absent; an
            // empty token yields null.
            return token.isEmpty() ? null : new AuthPayload(document.getJSONObject("base").optLong("time", 0L), token);
        } catch (Exception ignored) {
            return null;
        }
    }
}
