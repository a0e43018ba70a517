/*
 * Converts between byte arrays and uppercase hexadecimal text, two characters per byte.
 */
package com.milavan.android.util;

class CiperUtils {

    private static byte toByte(char c) {
        String hexString = "0123456789ABCDEF";
        byte b = (byte)hexString.indexOf(c);
        return b;
    }

    public static byte[] hexStringToByte(String hex) {
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] achar = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // The first char gives the high nibble and the second the low one: "0A" gives 0<<4 |
            // 10 = 10. An odd trailing char is ignored, since len = length/2.
            result[i] = (byte)(toByte(achar[pos]) << 4 | toByte(achar[pos + 1]));
        }
        return result;
    }

    public static final String bytesToHexString(byte[] bArray) {
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            // Pads single digits: 0x0A gives "a", so a "0" goes in first, then the uppercased
            // digit, giving "0A".
            if (sTemp.length() < 2) {
                sb.append(0);
            }
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

}
