/*
 * Static front of the tracker: init stores the config that decides whether log prints, and addNode
 * passes events on to NodeChainStore.
 */
package com.milavan.wireless.sdk.tracker;

import android.util.Log;

import com.milavan.wireless.sdk.tracker.node.Node;

/**
 * Entry of the event-chain tracker: its settings, its log, and recording nodes.
 */
public class Tracker {

    private static final String TAG = "Tracker";
    private static TrackConfig sTrackConfig;

    public static void init(TrackConfig config) {
        sTrackConfig = config;
    }

    public static TrackConfig getTrackConfig() {
        return sTrackConfig;
    }

    /** Adds an event to the chain store. */
    public static void addNode(Node node) {
        NodeChainStore.addNode(node);
    }

    static void log(String msg) {
        // Without a config, or with logging switched off, nothing is printed.
        if (sTrackConfig != null && sTrackConfig.mLogEnable) {
            Log.d(TAG, msg);
        }
    }
}
