/*
 * Shared player for one audio path or URL at a time, held in a single MediaPlayer. startPlay stops
 * any earlier playback and then prepares the new source asynchronously. Playback starts in
 * onPrepared, which is when the listener gets onStart. Completion gives onComplete, and every
 * stopPlay gives onStop with the path that was playing.
 */
package com.milavan.wireless.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.milavan.wireless.audio.listeners.IAudioPlayListener;

/**
 * Plays one audio file or URL at a time.
 */
public class AudioPlayManager {

    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    private MediaPlayer mediaPlayer;
    private String playingPath;
    private IAudioPlayListener listener;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public String get_playingPath() {
        return playingPath;
    }

    public void startPlay(Context context, final String path, boolean loop, IAudioPlayListener playListener) {
        // The earlier listener receives onStop for the earlier path before it is replaced.
        stopPlay();
        listener = playListener;
        playingPath = path;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(loop);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                if (listener != null) {
                    listener.onStart(path);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (listener != null) {
                    listener.onComplete(path);
                }
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // When the source cannot be set, stopPlay runs with the new listener and path already
            // stored. That listener gets onStop for the path without ever having received onStart.
            stopPlay();
        }
    }

    public void pausePlay() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resumePlay() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void stopPlay() {
        if (mediaPlayer == null) {
            return;
        }
        MediaPlayer player = mediaPlayer;
        // The field is cleared before stop and release, so a nested or repeated stopPlay returns
        // early instead of releasing the same player twice.
        mediaPlayer = null;
        try {
            // stop throws IllegalStateException on a player that never finished preparing. It is
            // swallowed so that release still runs.
            player.stop();
        } catch (IllegalStateException ignored) {
        }
        player.release();
        if (listener != null) {
            listener.onStop(playingPath);
        }
        playingPath = null;
    }
}
