/*
 * Turns bytes into lowercase hexadecimal, either directly or after a SHA-256 digest.
 */
package app.auth;

import java.security.MessageDigest;
import java.security.SecureRandom;

public abstract class Hashes {

    public static final char[] hexDigits = "0123456789abcdef".toCharArray();
    public static final SecureRandom random = new SecureRandom();

    public static String sha256Hex(byte[] bytes) {
        try {
            // Any failure gives an empty string instead of an exception; otherwise the result is
            // 64 hex characters.
            return toHex(MessageDigest.getInstance("SHA-256").digest(bytes));
        } catch (Exception e) {
            return "";
        }
    }

    public static String toHex(byte[] bytes) {
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff keeps negative bytes in 0..255, so -1 becomes 255 and is written
            // as ff, high nibble first.
            int value = bytes[i] & 0xff;
            hex[i * 2] = hexDigits[value >>> 4];
            hex[i * 2 + 1] = hexDigits[value & 0x0f];
        }
        return new String(hex);
    }
}
