/*
 * Process-wide singleton mapping each name to one BroadcastChannel, so every caller asking for a
 * name shares its listeners.
 */
package com.milavan.pigeon;

import java.util.HashMap;
import java.util.Map;

/**
 * In-app broadcast bus: channels by name, created on first use.
 */
public class Broadcast {

    private static final Broadcast sInstance = new Broadcast();

    private final Map<String, BroadcastChannel> mChannels = new HashMap<>();

    public static Broadcast getInstance() {
        return sInstance;
    }

    /**
     * Synchronized because HashMap is not thread-safe; without it two threads could create
     * separate channels for one name.
     */
    public synchronized BroadcastChannel getChannel(String name) {
        BroadcastChannel channel = mChannels.get(name);
        if (channel == null) {
            channel = new BroadcastChannel(name);
            mChannels.put(name, channel);
        }
        return channel;
    }
}
