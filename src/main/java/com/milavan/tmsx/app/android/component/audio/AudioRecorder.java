/*
 * Records microphone audio at 8000 Hz, mono, 16-bit into a PCM file in the cache directory, then
 * hands that file to PcmToWavUtil and reports the resulting WAV path. startRecord builds the
 * AudioRecord lazily, only once permissions are granted, and runs a worker thread that loops while
 * the volatile flag is set. stopRecord stores the finish callback and clears the flag. The worker
 * then stops and releases the recorder, so the next startRecord creates a fresh one.
 */
package com.milavan.tmsx.app.android.component.audio;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 录音
 **/

public class AudioRecorder {

    private AudioRecord mAudioRecord;
    private Integer mRecordBufferSize;
    private File pcmFile;
    private volatile boolean mWhetherRecord;

    private OnRecordFinish mOnRecordFinish;

    /**
     * Each call starts a new worker thread, and the file name is fixed, so a new recording
     * overwrites the previous PCM file.
     */
    public void startRecord(Activity context){
        if (mAudioRecord == null) {
            initAudioRecord(context);
        }
        // without the permission it has just been asked for, and there is no recorder yet
        if (mAudioRecord == null) {
            return;
        }
        pcmFile = new File(cachePath(context), "audioRecord.pcm");
        mWhetherRecord = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                mAudioRecord.startRecording();
                FileOutputStream pcmFileOS = null;
                try {
                    // 存放录制的pcm音频文件
                    pcmFileOS = new FileOutputStream(pcmFile);
                    int recordBuffSize = mRecordBufferSize;
                    byte[] recordData = new byte[recordBuffSize];
                    while (mWhetherRecord) {
                        // Each pass blocks until audio data arrives, then appends the whole buffer
                        // to the PCM file.
                        mAudioRecord.read(recordData, 0, recordBuffSize);
                        pcmFileOS.write(recordData);
                        pcmFileOS.flush();
                    }
                    mAudioRecord.stop();
                    // release() nulls mAudioRecord, which is what makes the next startRecord
                    // rebuild the recorder.
                    release();
                    pcmFileOS.flush();
                    pcmFileOS.close();
                    // Conversion runs only after the PCM stream is closed, so it reads the
                    // finished file.
                    String audioPath = addHeadData(context);
                    if (mOnRecordFinish != null){
                        // The callback runs on this worker thread, not the UI thread.
                        mOnRecordFinish.onFinish(audioPath);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    mAudioRecord.stop();
                    release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * getExternalCacheDir returns null when external storage is unavailable, so internal cache is
     * the fallback.
     */
    private static String cachePath(Context context) {
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getPath();
    }

    private String addHeadData(Context context) {
        pcmFile = new File(cachePath(context), "audioRecord.pcm");
        File outWAVFile = new File(cachePath(context), "audioRecord_handler.wav");
        // These settings match initAudioRecord; at 8000 samples/s × 2 bytes, one second of audio
        // is 16000 bytes.
        PcmToWavUtil wavUtil = new PcmToWavUtil(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        wavUtil.pcmToWav(pcmFile.toString(), outWAVFile.toString());
        return outWAVFile.getAbsolutePath();
    }

    /**
     * Without permission both fields stay null, which makes startRecord return early.
     */
    private void initAudioRecord(Activity context) {
        if (checkPermission(context)) {
            // 获得缓冲区字节大小
            mRecordBufferSize = AudioRecord.getMinBufferSize(8000, // 采样率
                    AudioFormat.CHANNEL_IN_MONO, // 单声道
                    AudioFormat.ENCODING_PCM_16BIT);// 量化位数

            // 创建AudioRecord对象
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, mRecordBufferSize);

        }
    }
    /**
     * Returns true only when all three permissions are already held; otherwise it requests them
     * with code 999 and returns false, and the grant arrives later through the activity's
     * permission callback.
     */
    private boolean checkPermission(Activity context) {
        String[] permission = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
        };
        boolean isHasPermission = EasyPermissions.hasPermissions(context, permission);
        if (!isHasPermission) {
            EasyPermissions.requestPermissions(context, "", 999, permission);
        } else {
            return true;
        }
        return false;
    }

    /**
     * The callback is read by the worker only after its loop ends, so setting it here before
     * clearing the flag ensures it is seen.
     */
    public void stopRecord(OnRecordFinish onRecordFinish) {
        mOnRecordFinish = onRecordFinish;
        // 录音线程在停止录音后释放 AudioRecord
        mWhetherRecord = false;
    }

    private void release() {
        mAudioRecord.release();
        mAudioRecord = null;
    }

    /**
     * Receives the absolute path of the WAV file.
     */
    public interface OnRecordFinish {
        void onFinish(String fileName);
    }
}
