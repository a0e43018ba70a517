/*
 * A single instance, created once by init, owns at most one MediaRecorder, and a non-null
 * mediaRecorder is the only recording state. startRecord opens a new time-named file and starts a
 * level poll on the main-thread Handler. The poll reports the peak amplitude and the elapsed time
 * every 100 ms. stopRecord cancels the poll, stops and releases the recorder, and passes the path
 * to the listener.
 */
package com.milavan.tmsx.app.android.component.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

/**
 * Records the microphone to an AAC file in one directory; reports the level while recording and
 * the file path when stopped.
 */
public class AudioRecordUtil {

    private static final String TAG = "AudioRecordUtil";
    private static final long UPDATE_INTERVAL = 100;

    public interface OnAudioStatusUpdateListener {
        void onUpdate(double db, long time);

        void onStop(String filePath);
    }

    /**
     * Null until init, so getInstance returns null before then.
     */
    private static AudioRecordUtil instance;

    private final String folderPath;
    private MediaRecorder mediaRecorder;
    private String filePath;
    private long startTime;
    private OnAudioStatusUpdateListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable updateLevel = new Runnable() {
        @Override
        public void run() {
            if (mediaRecorder == null) {
                return;
            }
            int amplitude = mediaRecorder.getMaxAmplitude();
            // Converts the peak amplitude since the last read to decibels relative to 1: 32767
            // gives about 90.3 dB and 100 gives 40. An amplitude of 0 or 1 gives 0.
            double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
            if (listener != null) {
                listener.onUpdate(db, System.currentTimeMillis() - startTime);
            }
            // Reschedules itself. It stops only when removeCallbacks runs or the recorder has been
            // released.
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    private AudioRecordUtil(String folderPath) {
        this.folderPath = folderPath;
        new File(folderPath).mkdirs();
    }

    /** Sets the folder; later calls keep the first one. */
    public static synchronized void init(String folderPath) {
        if (instance == null) {
            instance = new AudioRecordUtil(folderPath);
        }
    }

    public static AudioRecordUtil getInstance() {
        return instance;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.listener = listener;
    }

    public void startRecord(Context context) {
        // A second start while recording is ignored, and the first file keeps recording.
        if (mediaRecorder != null) {
            return;
        }
        // The file name is the current time in milliseconds plus ".aac", inside the folder given
        // to init.
        filePath = new File(folderPath, System.currentTimeMillis() + ".aac").getAbsolutePath();
        try {
            mediaRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start. Setting them out of order throws.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
            // Elapsed times in updates are counted from after start succeeds.
            startTime = System.currentTimeMillis();
            handler.post(updateLevel);
        } catch (Exception e) {
            Log.e(TAG, "startRecord failed", e);
            // On any failure the recorder is released and set to null, so a later startRecord can
            // try again. No listener call is made.
            release();
        }
    }

    /** Stops a running recording and hands its file to the listener; does nothing otherwise. */
    public void stopRecord(Context context) {
        if (mediaRecorder == null) {
            return;
        }
        // The poll is cancelled before stopping so it never reads a stopped recorder.
        handler.removeCallbacks(updateLevel);
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop right after start leaves no valid file
            Log.e(TAG, "stopRecord failed", e);
            release();
            new File(filePath).delete();
            return;
        }
        // The listener gets the path only after stop and release have finished the file.
        release();
        if (listener != null) {
            listener.onStop(filePath);
        }
    }

    private void release() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            // Setting null is what makes startRecord and stopRecord see the recorder as idle.
            mediaRecorder = null;
        }
    }
}
