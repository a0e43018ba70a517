// Stand-in for the PDA scan-key service: keeps the app's key callbacks with their key codes; a key the device reports (keyDown/keyUp) reaches the callbacks that listen for it.
package com.seuic.scankey;

import android.os.RemoteException;
import android.util.Log;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ScanKeyService {
    private static ScanKeyService instance;

    private final Map<IKeyEventCallback, Set<Integer>> callbacks = new LinkedHashMap<>();

    public static synchronized ScanKeyService getInstance() {
        if (instance == null) {
            instance = new ScanKeyService();
        }
        return instance;
    }

    /** keycodes: comma-separated key codes, such as "248,249,250"; empty listens to every key. */
    public synchronized void registerCallback(IKeyEventCallback callback, String keycodes) {
        Set<Integer> codes = new HashSet<>();
        if (keycodes != null) {
            for (String code : keycodes.split(",")) {
                if (code.trim().length() > 0) {
                    codes.add(Integer.parseInt(code.trim()));
                }
            }
        }
        callbacks.put(callback, codes);
    }

    public synchronized void unregisterCallback(IKeyEventCallback callback) {
        callbacks.remove(callback);
    }

    public void keyDown(int keycode) {
        dispatch(keycode, true);
    }

    public void keyUp(int keycode) {
        dispatch(keycode, false);
    }

    private void dispatch(int keycode, boolean down) {
        Map<IKeyEventCallback, Set<Integer>> copy;
        synchronized (this) {
            copy = new LinkedHashMap<>(callbacks);
        }
        for (Map.Entry<IKeyEventCallback, Set<Integer>> entry : copy.entrySet()) {
            if (!entry.getValue().isEmpty() && !entry.getValue().contains(keycode)) {
                continue;
            }
            try {
                if (down) {
                    entry.getKey().onKeyDown(keycode);
                } else {
                    entry.getKey().onKeyUp(keycode);
                }
            } catch (RemoteException e) {
                Log.e("ScanKeyService", "key callback failed", e);
            }
        }
    }
}
