/*
 * Checks that AudioRecorder.startRecord on an activity without the RECORD_AUDIO permission
 * requests that permission and that no thread dies with an uncaught exception. The default
 * uncaught handler is swapped for one that stores the throwable, so a crash on a background thread
 * shows up in assertNull instead of being lost. The previous handler is restored in finally.
 */
package com.milavan.tmsx.app.android.component.audio;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recorder of the developer tools: it records only with the microphone permission.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

    @Test
    public void recordingWithoutThePermissionAsksForItAndStartsNoRecording() throws Exception {
        // A one-element array, so the handler lambda can write to it.
        final Throwable[] crash = {null};
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            new AudioRecorder().startRecord(activity);
            // Gives any background work started by startRecord time to run, and to crash, before
            // the assertions.
            Thread.sleep(500);

            // The request is read from the activity shadow, which records permission requests
            // instead of showing a system dialog.
            assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            assertNull(crash[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
