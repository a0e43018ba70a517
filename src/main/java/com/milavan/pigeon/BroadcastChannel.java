/*
 * Keeps a channel's listeners and calls each directly, on the posting thread, for every posted
 * message.
 */
package com.milavan.pigeon;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A named channel: every message posted on it reaches each listener that joined it.
 */
public class BroadcastChannel {

    public interface OnMessageListener {
        void onMessage(Message message);
    }

    private final String mName;
    /**
     * Copy-on-write lets listeners join or leave during postMessage without a
     * ConcurrentModificationException; a running post sees the list as it began.
     */
    private final List<OnMessageListener> mListeners = new CopyOnWriteArrayList<>();

    BroadcastChannel(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void addListener(OnMessageListener listener) {
        // Null and already-joined listeners are ignored, so each listener gets a message only
        // once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(OnMessageListener listener) {
        mListeners.remove(listener);
    }

    public void postMessage(Message message) {
        for (OnMessageListener listener : mListeners) {
            listener.onMessage(message);
        }
    }
}
