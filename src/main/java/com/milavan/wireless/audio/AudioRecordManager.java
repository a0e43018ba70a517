/*
 * Records the microphone into a cache/audio AAC file through one MediaRecorder. The required order
 * is init, which checks permission, names a new file and prepares the recorder, then startRecord,
 * then stopRecord. stopRecord runs either when called or from the timer after maxDuration seconds,
 * and the outcome goes to the AudioRecordCallBack. After stopRecord the recorder object stays set,
 * so isRecordInit is still true, but a new recording needs init again. Calling start on a stopped
 * MediaRecorder throws, which startRecord reports as AudioRecordError(0).
 */
package com.milavan.wireless.audio;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.milavan.wireless.audio.listeners.AudioRecordCallBack;
import com.milavan.wireless.audio.listeners.InitListener;

import java.io.File;

/**
 * Records the microphone to an AAC file in the app's cache, stopping by itself at the maximum
 * duration (seconds).
 */
public class AudioRecordManager {

    private static AudioRecordManager sInstance;

    /**
     * Only the application context is kept, so the singleton does not hold an activity.
     */
    private final Context context;
    /**
     * Bound to the main looper, so the max-duration timer always runs stopRecord on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioRecordCallBack callBack;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    /**
     * Both limits are in seconds. The default maximum is 60, and the minimum of 0 means no
     * recording counts as too short.
     */
    private int maxDuration = 60;
    private int minDuration;
    private boolean recording;

    private final Runnable maxDurationTask = new Runnable() {
        @Override
        public void run() {
            stopRecord();
        }
    };

    private AudioRecordManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AudioRecordManager getInstance(Context context) {
        // The context of the first caller is used; contexts passed in later calls are ignored.
        if (sInstance == null) {
            sInstance = new AudioRecordManager(context);
        }
        return sInstance;
    }

    public void setAudioRecordCallBack(AudioRecordCallBack callBack) {
        this.callBack = callBack;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    /** Prepares a recorder; without the microphone permission it reports permissionDeny. */
    public void init(InitListener listener) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            listener.permissionDeny();
            return;
        }
        // Any earlier recorder is released and its timer cancelled before a new file is chosen.
        releaseAudioRecorder();
        File dir = new File(context.getCacheDir(), "audio");
        dir.mkdirs();
        filePath = new File(dir, System.currentTimeMillis() + ".aac").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            listener.inited(true);
        } catch (Exception e) {
            // On failure the recorder is cleared, but filePath keeps the name of the file that was
            // never written.
            releaseAudioRecorder();
            listener.inited(false);
        }
    }

    public boolean isRecordInit() {
        return recorder != null;
    }

    public void startRecord() {
        // Calling this without init, or while already recording, does nothing and sends no
        // callback.
        if (recorder == null || recording) {
            return;
        }
        try {
            recorder.start();
        } catch (RuntimeException e) {
            if (callBack != null) {
                callBack.AudioRecordError(0);
            }
            return;
        }
        recording = true;
        startTime = System.currentTimeMillis();
        // Seconds are turned into milliseconds: a maxDuration of 60 schedules the automatic stop
        // after 60000 ms.
        handler.postDelayed(maxDurationTask, maxDuration * 1000L);
        if (callBack != null) {
            callBack.AudioRecordStart(startTime, filePath);
        }
    }

    public void stopRecord() {
        // The timer is cancelled first, even when nothing is recording, so a stale timer cannot
        // fire later.
        handler.removeCallbacks(maxDurationTask);
        if (recorder == null || !recording) {
            return;
        }
        recording = false;
        // Duration is measured from startRecord, before stop runs.
        long duration = System.currentTimeMillis() - startTime;
        boolean ok;
        try {
            recorder.stop();
            ok = true;
        } catch (RuntimeException e) {
            ok = false;
        }
        // Without a callback the recording is still stopped, but its outcome is lost.
        if (callBack == null) {
            return;
        }
        if (!ok) {
            callBack.AudioRecordError(duration);
        } else if (duration < minDuration * 1000L) {
            callBack.AudioRecordTooShort(duration, minDuration * 1000L);
        } else {
            callBack.AudioRecordEnd(duration, filePath);
            // The file length in bytes is cast to int and passed as buffSize. This path always
            // reports recordState true.
            callBack.AudioRecordFinish(filePath, (int) new File(filePath).length(), true);
        }
    }

    public void releaseAudioRecorder() {
        handler.removeCallbacks(maxDurationTask);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        recording = false;
    }
}
