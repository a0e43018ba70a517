/*
 * Encrypts and decrypts strings with AES in CBC mode and PKCS7 padding: encrypt turns text into
 * Base64, decrypt reverses it, and each returns null on any failure. The bytes of the key string
 * are used as the raw AES key, so the key must be 16, 24 or 32 bytes long. Both directions use the
 * same fixed 16-byte IV literal, which is what lets decrypt invert encrypt.
 */
package com.milavan.wireless.cacheservice;

import android.util.Base64;

import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

    /**
     * Every exception, including one from a null key or null content, is swallowed, so null is the
     * only failure signal, and CacheService checks for it.
     */
    public static  String encrypt(String key,String content) {
        Security.setProperty("crypto.policy", "unlimited");
        byte[] encrypResult = null;
        try {
            encrypResult = encrypt(key.getBytes(), content.getBytes());
        } catch (Exception e) {

        }
        if (encrypResult != null) {
            // Base64.DEFAULT breaks long output into lines, which CacheService's line-joining
            // reader removes again before decoding.
            String encryptStr = Base64.encodeToString(encrypResult, Base64.DEFAULT);
            return encryptStr;
        }
        return null;
    }

    /**
     * Bad Base64, a wrong key or broken padding all give null; both directions use the platform's
     * default charset for text and bytes.
     */
    public static String decrypt(String key,String content) {
        byte[] decryptResult = null;
        try {
            Security.setProperty("crypto.policy", "unlimited");
            decryptResult = decrypt(key.getBytes(), Base64.decode(content, Base64.DEFAULT));
            String aStr = new String( decryptResult);
            return aStr;
        } catch (Exception e) {
            return null;
        }

    }

    private static  byte[] encrypt(byte[] key, byte[] src) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        // Must match the IV in decrypt byte for byte; changing either one leaves existing files
        // unreadable.
        byte[] kiv = "0123456789abcdef".getBytes();
        IvParameterSpec iv = new IvParameterSpec(kiv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(src);
        return encrypted;
    }

    private static  byte[] decrypt(byte[] key, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        byte[] kiv = "0123456789abcdef".getBytes();
        IvParameterSpec iv = new IvParameterSpec(kiv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }
}
