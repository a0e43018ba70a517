/*
 * Plays short prompt sounds: fixed system tones for scan outcomes through one shared
 * ToneGenerator, and named clips from res/raw through a new MediaPlayer on each call. The
 * singleton owns the generator, which lazyInit creates on the first tone or earlier if a caller
 * invokes it. If creation fails, tone methods stay silent and every later call tries again. Raw
 * clips use the application context and free their player when playback completes.
 */
package com.milavan.tmsx.app.android.component.tone;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;

import com.milavan.tmsx.app.android.TmsxApplication;
import com.milavan.tmsx.middleware.utils.LogUtil;

/**
 * Short prompt sounds: scan results as system tones, named sounds from res/raw.
 */
public class ToneManager {

    private static final String TAG = "ToneManager";
    /**
     * Base tone length; failure and repeat tones play for twice this (300 ms), the warning tone
     * for three times it (450 ms).
     */
    private static final int DURATION_MS = 150;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ToneManager instance;

    private ToneGenerator toneGenerator;

    public static ToneManager getInstance() {
        if (instance == null) {
            synchronized (ToneManager.class) {
                if (instance == null) {
                    instance = new ToneManager();
                }
            }
        }
        return instance;
    }

    /** Creates the tone player ahead of the first sound. */
    public synchronized void lazyInit() {
        if (toneGenerator == null) {
            try {
                // The constructor can throw when the audio system cannot provide a generator;
                // toneGenerator then stays null and the next playTone retries.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
            } catch (RuntimeException e) {
                LogUtil.e(TAG, "lazyInit failed", e);
            }
        }
    }

    public void playScanSuccess() {
        playTone(ToneGenerator.TONE_PROP_BEEP, DURATION_MS);
    }

    public void playScanFailed() {
        playTone(ToneGenerator.TONE_PROP_NACK, DURATION_MS * 2);
    }

    public void playScanRepeat() {
        playTone(ToneGenerator.TONE_PROP_BEEP2, DURATION_MS * 2);
    }

    public void playScanWarning() {
        playTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, DURATION_MS * 3);
    }

    public void playAudio() {
        playTone(ToneGenerator.TONE_PROP_ACK, DURATION_MS);
    }

    /** Plays res/raw/NAME (an extension in the name is dropped); unknown names are only logged. */
    public void playRawByName(String name) {
        Context context = TmsxApplication.getInstance();
        if (context == null || name == null) {
            return;
        }
        int dot = name.lastIndexOf('.');
        // "scan.mp3" becomes "scan"; dot > 0 keeps a name that only starts with a dot whole.
        String resName = dot > 0 ? name.substring(0, dot) : name;
        // getIdentifier returns 0 when the package has no raw resource of that name.
        int resId = context.getResources().getIdentifier(resName, "raw", context.getPackageName());
        if (resId == 0) {
            LogUtil.w(TAG, "playRawByName, no raw resource " + name);
            return;
        }
        // create returns null when the clip cannot be prepared, and then nothing plays.
        MediaPlayer player = MediaPlayer.create(context, resId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // No reference to the player is kept anywhere else, so it is freed here once the
                // clip ends.
                mp.release();
            }
        });
        player.start();
    }

    private void playTone(int tone, int durationMs) {
        // lazyInit is synchronized, but startTone itself is not.
        lazyInit();
        if (toneGenerator != null) {
            toneGenerator.startTone(tone, durationMs);
        }
    }
}
