/*
 * Lowercase hexadecimal encoding and SHA-256 hex digests, plus one shared SecureRandom instance.
 */
package app.broker;

import java.security.MessageDigest;
import java.security.SecureRandom;

public abstract class HexUtils {

    public static final SecureRandom random = new SecureRandom();
    public static final char[] hexDigits = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int index = 0; index < bytes.length; ++index) {
            // Masking turns negative bytes into 0..255 before indexing; byte -1 becomes 255, which
            // encodes as "ff".
            int value = bytes[index] & 0xff;
            hex[index * 2] = hexDigits[value >>> 4];
            hex[index * 2 + 1] = hexDigits[value & 0x0f];
        }
        return new String(hex);
    }

    public static String sha256Hex(byte[] value) {
        try {
            return toHex(MessageDigest.getInstance("SHA-256").digest(value));
        } catch (Exception error) {
            // A missing SHA-256 provider is turned into an unchecked error so callers need no
            // checked exception.
            throw new IllegalStateException("SHA-256 unavailable", error);
        }
    }
}
