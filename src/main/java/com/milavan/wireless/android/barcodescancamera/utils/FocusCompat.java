/*
 * A Runnable on the main looper calls autoFocus, and its callback posts the same Runnable again
 * after INTERVAL_MS while running is true, a loop that startAutoFocus begins and stopAutoFocus or
 * release ends.
 */
package com.milavan.wireless.android.barcodescancamera.utils;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps a camera without continuous focus focusing: an auto-focus pass every 2 s.
 */
@SuppressWarnings("deprecation")
public class FocusCompat {

    private static final long INTERVAL_MS = 2000;

    private Camera camera;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final Runnable focusTask = new Runnable() {
        @Override
        public void run() {
            // Bails out once stopped or released, ending the loop even if a post was already
            // queued.
            if (!running || camera == null) {
                return;
            }
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera c) {
                        if (running) {
                            handler.postDelayed(focusTask, INTERVAL_MS);
                        }
                    }
                });
            } catch (RuntimeException e) {
                // If autoFocus throws, the loop retries after the interval instead of dying.
                handler.postDelayed(focusTask, INTERVAL_MS);
            }
        }
    };

    public FocusCompat(Camera camera) {
        this.camera = camera;
    }

    public void startAutoFocus() {
        // Without this guard a second call would queue a second pass of the same task.
        if (running) {
            return;
        }
        running = true;
        handler.post(focusTask);
    }

    public void stopAutoFocus() {
        running = false;
        handler.removeCallbacks(focusTask);
        try {
            if (camera != null) {
                camera.cancelAutoFocus();
            }
        } catch (RuntimeException ignored) {
        }
    }

    public void release() {
        stopAutoFocus();
        camera = null;
    }
}
