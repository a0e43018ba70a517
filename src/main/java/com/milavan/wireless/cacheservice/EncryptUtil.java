/*
 * Encrypts strings with AES in CBC mode under a caller-supplied key and returns tagged Base64
 * text, and decrypts such text back to a string. Each encryption draws a fresh 16-byte IV and
 * stores it ahead of the cipher text; decryption reads the IV from those leading bytes when the
 * prefix is present and uses a fixed IV otherwise. Both public methods return null when any step
 * throws.
 */
package com.milavan.wireless.cacheservice;

import android.util.Base64;

import java.security.SecureRandom;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

    // Marks text whose random IV leads the cipher text; text without it used the fixed IV.
    private static final String RANDOM_IV_PREFIX = "iv:";

    /**
     * The key bytes must be 16, 24 or 32 long for AES; any other length makes cipher init throw,
     * and this method then returns null.
     */
    public static  String encrypt(String key,String content) {
        Security.setProperty("crypto.policy", "unlimited");
        byte[] encrypResult = null;
        try {
            encrypResult = encrypt(key.getBytes(), content.getBytes());
        } catch (Exception e) {

        }
        if (encrypResult != null) {
            // Base64.DEFAULT inserts line breaks, which Base64.decode in decrypt skips.
            String encryptStr = RANDOM_IV_PREFIX + Base64.encodeToString(encrypResult, Base64.DEFAULT);
            return encryptStr;
        }
        return null;
    }

    public static String decrypt(String key,String content) {
        byte[] decryptResult = null;
        try {
            Security.setProperty("crypto.policy", "unlimited");
            boolean randomIv = content.startsWith(RANDOM_IV_PREFIX);
            String text = randomIv ? content.substring(RANDOM_IV_PREFIX.length()) : content;
            decryptResult = decrypt(key.getBytes(), Base64.decode(text, Base64.DEFAULT), randomIv);
            String aStr = new String( decryptResult);
            return aStr;
        } catch (Exception e) {
            return null;
        }

    }

    private static  byte[] encrypt(byte[] key, byte[] src) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        byte[] kiv = new byte[16];
        new SecureRandom().nextBytes(kiv);
        IvParameterSpec iv = new IvParameterSpec(kiv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(src);
        // The output is the 16 IV bytes followed by the cipher text; a 5-byte input pads to one
        // 16-byte block, giving 32 bytes, or 44 Base64 characters before the prefix.
        byte[] ivAndEncrypted = Arrays.copyOf(kiv, kiv.length + encrypted.length);
        System.arraycopy(encrypted, 0, ivAndEncrypted, kiv.length, encrypted.length);
        return ivAndEncrypted;
    }

    private static  byte[] decrypt(byte[] key, byte[] encrypted, boolean randomIv) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        byte[] kiv = randomIv ? Arrays.copyOf(encrypted, 16) : "0123456789abcdef".getBytes();
        IvParameterSpec iv = new IvParameterSpec(kiv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        // Skips the leading 16 IV bytes; with fewer than 16 decoded bytes the length goes
        // negative, doFinal throws and the public decrypt returns null.
        byte[] decrypted = randomIv ? cipher.doFinal(encrypted, 16, encrypted.length - 16) : cipher.doFinal(encrypted);
        return decrypted;
    }
}
