/*
 * Playback events from AudioPlayManager, each carrying the path given to startPlay.
 */
package com.milavan.wireless.audio.listeners;

public interface IAudioPlayListener {

    void onStart(String audioPath);

    void onStop(String audioPath);

    void onComplete(String audioPath);
}
