/*
 * Recording events sent by AudioRecordManager: start and end with the file path, finish with the
 * file's byte length, too-short and error. Durations are in milliseconds.
 */
package com.milavan.wireless.audio.listeners;

public interface AudioRecordCallBack {

    void AudioRecordStart(long recordTime, String voiceFilePath);

    void AudioRecordEnd(long recordTime, String voiceFilePath);

    void AudioRecordTooShort(long recordTime, long minDuration);

    void AudioRecordError(long recordTime);

    void AudioVolumeFeedback(double volume);

    void AudioRecordFinish(String voiceFilePath, int buffSize, boolean recordState);
}
