/*
 * Plain data holder for one scan broadcast; the public no-arg constructors and public fields let a
 * JSON parser fill it from config text.
 */
package com.milavan.wireless.sdk.laser.broadcast;

import java.util.List;

/**
 * A PDA vendor's scan broadcast: its action, optional category, and the extras that may carry
 * the code (tried in order).
 */
public class BroadcastInfo {

    /**
     * Tells the reader whether to fetch an extra as a String or as a byte array.
     */
    public enum Type {
        TYPE_STRING,
        TYPE_BYTEARRAY
    }

    public static class KeyType {
        public String key;
        public Type type;

        public KeyType() {
        }

        public KeyType(String key, Type type) {
            this.key = key;
            this.type = type;
        }
    }

    public String action;
    public String category;
    public List<KeyType> keyTypeList;

    public BroadcastInfo() {
    }

    public BroadcastInfo(String action, String category, List<KeyType> keyTypeList) {
        this.action = action;
        this.category = category;
        this.keyTypeList = keyTypeList;
    }
}
