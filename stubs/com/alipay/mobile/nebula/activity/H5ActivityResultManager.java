// Stand-in for the Nebula registry of activity-result listeners; the page activity hands each result to them.
package com.alipay.mobile.nebula.activity;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class H5ActivityResultManager {

    private static final H5ActivityResultManager sInstance = new H5ActivityResultManager();

    private final List<OnH5ActivityResult> mListeners = new ArrayList<>();

    public static H5ActivityResultManager getInstance() {
        return sInstance;
    }

    public synchronized void put(OnH5ActivityResult listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void remove(OnH5ActivityResult listener) {
        mListeners.remove(listener);
    }

    public void sendResult(int requestCode, int resultCode, Intent intent) {
        List<OnH5ActivityResult> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(mListeners);
        }
        for (OnH5ActivityResult listener : listeners) {
            listener.onGetResult(requestCode, resultCode, intent);
        }
    }
}
