// Stand-in for catvod's hash util: d(text) is the lowercase hex MD5 of the text (used as a cache file name).
package com.github.catvod.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class d {
    public static final char[] a = "0123456789abcdef".toCharArray();

    public static String d(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(a[(b >> 4) & 15]).append(a[b & 15]);
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
