/*
 * Fans volume key events out to registered listeners. Each call to onVolumeIncrease or
 * onVolumeDecrease invokes the matching callback on every listener in the list, in the order they
 * were added.
 */
package com.milavan.wireless.sdk.laser.volumn;

import java.util.ArrayList;
import java.util.List;

public class VolumeManager {
    /**
     * A listener added twice is called twice per event, and removeListener drops only one of those
     * entries.
     */
    private List<VolumeChangeListener> listeners = new ArrayList();

    public interface VolumeChangeListener {
        void onVolumeDecrease();

        void onVolumeIncrease();
    }

    public void addListener(VolumeChangeListener listener) {
        if (this.listeners != null && listener != null) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(VolumeChangeListener listener) {
        if (this.listeners != null && listener != null) {
            this.listeners.remove(listener);
        }
    }

    public void onVolumeIncrease() {
        if (this.listeners != null) {
            // If a callback adds or removes a listener, the list changes during iteration and the
            // ArrayList iterator throws ConcurrentModificationException.
            for (VolumeChangeListener volumeChangeListener : this.listeners) {
                if (volumeChangeListener != null) {
                    volumeChangeListener.onVolumeIncrease();
                }
            }
        }
    }

    public void onVolumeDecrease() {
        if (this.listeners != null) {
            for (VolumeChangeListener volumeChangeListener : this.listeners) {
                if (volumeChangeListener != null) {
                    volumeChangeListener.onVolumeDecrease();
                }
            }
        }
    }
}
