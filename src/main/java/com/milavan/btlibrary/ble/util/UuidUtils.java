/*
 * Three static string helpers. Nothing is parsed as a real UUID; strings are only compared and
 * sliced by position.
 */
package com.milavan.btlibrary.ble.util;

import java.util.Locale;

/**
 * Converts between the Bluetooth base UUID form 0000xxxx-0000-1000-8000-00805f9b34fb and its
 * 16-bit short form xxxx.
 */
public class UuidUtils {

    private static final String BASE_PREFIX = "0000";
    private static final String BASE_SUFFIX = "-0000-1000-8000-00805f9b34fb";

    public static boolean isBaseUUID(String uuid) {
        if (uuid == null || uuid.length() != 36) {
            return false;
        }
        String lower = uuid.toLowerCase(Locale.US);
        return lower.startsWith(BASE_PREFIX) && lower.endsWith(BASE_SUFFIX);
    }

    public static String UUID_128_to_16bit(String uuid) {
        // Expects the 36-character base form, which isBaseUUID checks:
        // "0000abcd-0000-1000-8000-00805f9b34fb" gives "ABCD".
        return uuid.substring(4, 8).toUpperCase(Locale.US);
    }

    public static String UUID_16bit_128bit(String uuid) {
        // A full 128-bit id (a vendor's own service or characteristic) is already complete.
        if (uuid != null && uuid.length() == 36) {
            return uuid;
        }
        // "ABCD" gives "0000abcd-0000-1000-8000-00805f9b34fb". A null input throws here, because
        // only the length check above guards against null.
        return BASE_PREFIX + uuid.toLowerCase(Locale.US) + BASE_SUFFIX;
    }
}
