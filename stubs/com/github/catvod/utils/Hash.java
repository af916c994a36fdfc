// Stand-in for catvod's hash util: md5(text) is the lowercase hex MD5 of the text (used as a cache file name).
package com.github.catvod.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class Hash {
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(HEX_DIGITS[(b >> 4) & 15]).append(HEX_DIGITS[b & 15]);
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
