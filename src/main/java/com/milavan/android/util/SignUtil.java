/*
 * Builds request signatures. sign sorts the parameter keys and joins each key with its value into
 * one string, then hands that string and the secret to encryptHMAC, which maps the method name to
 * a JCE algorithm and hex-encodes the MAC.
 */
package com.milavan.android.util;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 通道与设备鉴权的签名: 参数按键名排序后拼成 "key1value1key2value2..."，再用HMAC计算，输出十六进制
 */
public class SignUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Signs the params with the secret; keys named sign or signMethod are left out of the content.
     */
    public static String sign(Map<String, String> params, String secret, String signMethod) throws Exception {
        String[] keys = params.keySet().toArray(new String[0]);
        // Natural String order is case-sensitive: "B" sorts before "a", so the signer and the
        // verifier must use the same key case.
        Arrays.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            if ("sign".equalsIgnoreCase(key) || "signMethod".equalsIgnoreCase(key)) {
                continue;
            }
            String value = params.get(key);
            // A null value drops its key too, so {a:"1", b:null} signs the same content "a1" as
            // {a:"1"}.
            if (value != null) {
                content.append(key).append(value);
            }
        }
        return encryptHMAC(signMethod, content.toString(), secret);
    }

    /**
     * signMethod is one of hmacsha1, hmacsha256, hmacmd5.
     */
    public static String encryptHMAC(String signMethod, String content, String key) throws Exception {
        // Example: "hmacsha256" loses its first four characters, leaving "sha256", which is
        // upper-cased to "SHA256" and gives "HmacSHA256"; a name shorter than four characters
        // throws.
        String algorithm = "Hmac" + signMethod.substring("hmac".length()).toUpperCase();
        Mac mac = Mac.getInstance(algorithm);
        // Both the key and the content are encoded as UTF-8, so non-ASCII values produce the same
        // signature on every device.
        mac.init(new SecretKeySpec(key.getBytes(UTF_8), algorithm));
        return CiperUtils.bytesToHexString(mac.doFinal(content.getBytes(UTF_8)));
    }
}
