/*
 * Hashes text to a 32-character lower-case hex MD5 string, always encoding it as UTF-8 so equal
 * text gives the same hash on every device.
 */
package com.bravezo.siphone.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class MD5Util {
    /**
     * Lower-case hex MD5 of the UTF-8 text; "" if the digest is unavailable.
     */
    public static String encrypt(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps the byte in 0..255, so byte -1 prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
