/*
 * Computes a file's MD5 by streaming it through an 8 KB buffer, so large files are hashed without
 * being loaded whole; the 16-byte digest becomes 32 lower-case hex characters.
 */
package com.milavan.android.impaas.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Util {
    /**
     * Lower-case hex MD5 of the file's bytes, or null when the file cannot be read.
     */
    public static String fileToMD5(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop; only the n bytes actually read
            // are fed to the digest.
            while ((n = in.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md5.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing in finally frees the file handle on both the success and the error path; a
            // close failure is ignored so it cannot replace the result.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
