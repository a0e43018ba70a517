/*
 * Static table of built-in scan broadcasts keyed by intent action, filled once in the class
 * initializer. Each entry lists the extras to read, in order, together with their type, and its
 * category is always null here. The map is public and mutable, so entries added later share it
 * with these.
 */
package com.milavan.wireless.sdk.laser.broadcast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Built-in scan broadcasts of common PDA vendors, by action. More are added at run time from the
 * remote config or the local setting (see CommonHandler).
 */
public class BroadcastConfig {

    public static final Map<String, BroadcastInfo> configs = new HashMap<>();

    private static void add(String action, BroadcastInfo.KeyType... keys) {
        // An action added twice keeps only its last entry, and Arrays.asList gives a fixed-size
        // list.
        configs.put(action, new BroadcastInfo(action, null, Arrays.asList(keys)));
    }

    static {
        add("android.intent.ACTION_DECODE_DATA",
                new BroadcastInfo.KeyType("barcode_string", BroadcastInfo.Type.TYPE_STRING),
                new BroadcastInfo.KeyType("barcode", BroadcastInfo.Type.TYPE_BYTEARRAY));
        add("android.intent.action.SCANRESULT",
                new BroadcastInfo.KeyType("value", BroadcastInfo.Type.TYPE_STRING));
        add("nlscan.action.SCANNER_RESULT",
                new BroadcastInfo.KeyType("SCAN_BARCODE1", BroadcastInfo.Type.TYPE_STRING));
        add("com.android.server.scannerservice.broadcast",
                new BroadcastInfo.KeyType("scannerdata", BroadcastInfo.Type.TYPE_STRING));
    }

    private BroadcastConfig() {
    }

}
