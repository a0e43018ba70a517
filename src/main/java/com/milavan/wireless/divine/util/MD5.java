/*
 * Hashes text to a 32-character lower-case hex MD5 string; getNewMD5 is the same call under
 * another name.
 */
package com.milavan.wireless.divine.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class MD5 {

    /** Lower-case hex MD5 of the text's UTF-8 bytes; "" for null. */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps negative bytes to 0..255, and %02x pads to two digits, so
                // each byte gives exactly two characters; for example, -1 becomes ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNewMD5(String text) {
        return encode(text);
    }
}
