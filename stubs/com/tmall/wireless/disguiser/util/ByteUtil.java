// Stand-in for the debug network-mock tool: joins response body pieces.
package com.tmall.wireless.disguiser.util;

public class ByteUtil {

    public static byte[] byteMerger(byte[] first, byte[] second) {
        byte[] a = first == null ? new byte[0] : first;
        byte[] b = second == null ? new byte[0] : second;
        byte[] merged = new byte[a.length + b.length];
        System.arraycopy(a, 0, merged, 0, a.length);
        System.arraycopy(b, 0, merged, a.length, b.length);
        return merged;
    }
}
