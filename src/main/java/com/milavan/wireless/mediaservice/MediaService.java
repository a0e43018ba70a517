/*
 * Passes hybrid-framework media calls on to video playback, audio recording and audio playback.
 * play starts PlayerActivity and stores the caller's callback in the static callbacks map under a
 * timestamp key, which it sends as an extra so the activity can find the callback. Recording keeps
 * at most one pending "start" and one "stop" callback in audioRecordCallbacks. The recorder
 * listener attached on the first recordBegin reports through these and clears both when a session
 * ends. Audio playback uses the AudioPlayManager singleton, which audioPlay must assign before
 * pause, resume or stop can act.
 */
package com.milavan.wireless.mediaservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.wireless.audio.AudioPlayManager;
import com.milavan.wireless.audio.AudioRecordManager;
import com.milavan.wireless.audio.listeners.AudioRecordCallBack;
import com.milavan.wireless.audio.listeners.IAudioPlayListener;
import com.milavan.wireless.audio.listeners.InitListener;
import com.milavan.wireless.hybridx.ecology.api.media.IMediaService;
import com.milavan.wireless.hybridx.ecology.api.media.bean.AudioRecordCallbackBean;
import com.milavan.wireless.hybridx.ecology.api.media.bean.MediaCallbackBean;
import com.milavan.wireless.hybridx.ecology.api.media.bean.PlayParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MediaService implements IMediaService {
    /**
     * Held weakly so the recorder listener does not keep a finished activity alive. recordBegin
     * and recordStop replace it with the latest caller's activity, and recordRelease sets it to
     * null.
     */
    public WeakReference<Activity> activityWeakReference;
    public AudioRecordManager audioRecordManager;
    public AudioPlayManager audioPlayManager;

    /**
     * Static and set from outside this class. When it is non-empty, play forwards it to the player
     * as the "user_id" extra.
     */
    public static String userId;

    /**
     * Shared by all instances and keyed by the millisecond timestamp string built in play.
     */
    public static final Map<String, CallBack<MediaCallbackBean>> callbacks = new HashMap<>();
    /**
     * Only the keys "start" and "stop" are used. A new recordBegin or recordStop overwrites the
     * earlier callback under its key.
     */
    public static final Map<String, CallBack<AudioRecordCallbackBean>> audioRecordCallbacks = new HashMap<>();

    @Override
    public void init(Context context) {
    }

    @Override
    public void play(Activity activity, PlayParams playParams, CallBack<MediaCallbackBean> callback) {
        // A null params object or an empty url fails with code -101 before any activity is
        // started.
        if (playParams == null || TextUtils.isEmpty(playParams.url)) {
            callback.onError(-101, "url为空");
            return;
        }

        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra("page_title", playParams.title);
        intent.putExtra("url", playParams.url);
        intent.putExtra("video_forbid_slide_forward_", playParams.forbidSlideForward);
        intent.putExtra("video_play_is_port", playParams.isPortrait);
        intent.putExtra("video_play_auto_finish", playParams.autoFinish);
        if (!TextUtils.isEmpty(userId)) {
            intent.putExtra("user_id", userId);
        }

        // The key is the current time in milliseconds as text. For example, a time value of 12345
        // gives the key "12345", which is stored here and read back by the player through
        // "callback_id".
        String key = String.valueOf(new Date().getTime());
        callbacks.put(key, callback);
        intent.putExtra("callback_id", key);

        activity.startActivity(intent);

        // Success with status "start" is reported as soon as the launch has been requested, in the
        // same call.
        MediaCallbackBean bean = new MediaCallbackBean();
        bean.status = "start";
        bean.success = true;
        callback.onSuccess(bean);
    }

    @Override
    public void recordBegin(Activity activity, int maxDuration, CallBack<AudioRecordCallbackBean> callBack) {
        // The callback is stored before the recorder is set up, so that events fired during init
        // or start can find it.
        audioRecordCallbacks.put("start", callBack);
        activityWeakReference = new WeakReference<>(activity);
        // The listener is attached only on the first call. Later calls reuse the same manager and
        // listener, which read the current weak reference and map at the moment each event fires.
        if (audioRecordManager == null) {
            audioRecordManager = AudioRecordManager.getInstance(activity.getApplicationContext());
            audioRecordManager.setAudioRecordCallBack(new AudioRecordCallBack() {
                @Override
                public void AudioRecordStart(long recordTime, String voiceFilePath) {
                    // With no live activity there is no UI thread to post to, so the pending
                    // callbacks are dropped without being invoked.
                    Activity activity = activityWeakReference.get();
                    if (activity == null) {
                        clearAudioRecordCallbacks();
                        return;
                    }
                    // The map is read inside the runnable, so whichever "start" callback is
                    // present when it runs is the one that gets notified.
                    activity.runOnUiThread(() -> {
                        CallBack<AudioRecordCallbackBean> callBack1 = audioRecordCallbacks.get("start");
                        if (callBack1 == null) {
                            return;
                        }
                        AudioRecordCallbackBean bean = new AudioRecordCallbackBean();
                        bean.status = "start";
                        callBack1.onSuccess(bean);
                    });
                }

                @Override
                public void AudioRecordEnd(long recordTime, String voiceFilePath) {
                }

                @Override
                public void AudioRecordTooShort(long recordTime, long minDuration) {
                    // The toast needs a live activity. The callbacks are cleared whether or not it
                    // exists, so no callback is invoked for a too-short recording.
                    Activity activity = activityWeakReference.get();
                    if (activity != null) {
                        Toast.makeText(activity, "录音时长太短了", Toast.LENGTH_SHORT).show();
                    }
                    clearAudioRecordCallbacks();
                }

                @Override
                public void AudioRecordError(long recordTime) {
                    Activity activity = activityWeakReference.get();
                    if (activity == null) {
                        clearAudioRecordCallbacks();
                        return;
                    }
                    // The error is delivered on the UI thread, and the callbacks are cleared only
                    // after the "start" callback has received -1.
                    activity.runOnUiThread(() -> {
                        CallBack<AudioRecordCallbackBean> callBack1 = audioRecordCallbacks.get("start");
                        if (callBack1 == null) {
                            return;
                        }
                        callBack1.onError(-1, "录音失败");
                        clearAudioRecordCallbacks();
                    });
                }

                @Override
                public void AudioVolumeFeedback(double volume) {
                }

                @Override
                public void AudioRecordFinish(String voiceFilePath, int buffSize, boolean recordState) {
                    // The "stop" callback is preferred so that a recordStop caller gets the file.
                    // If none is stored, the "start" callback receives the result. This method
                    // does not switch to the UI thread, so callbacks run on the thread the
                    // recorder calls from.
                    CallBack<AudioRecordCallbackBean> callBack1 = audioRecordCallbacks.get("stop");
                    if (callBack1 == null) {
                        callBack1 = audioRecordCallbacks.get("start");
                    }
                    if (callBack1 == null) {
                        return;
                    }
                    // An empty path is reported as error -2 through the callback chosen above.
                    if (TextUtils.isEmpty(voiceFilePath)) {
                        callBack1.onError(-2, "录音失败");
                        return;
                    }
                    AudioRecordCallbackBean bean = new AudioRecordCallbackBean();
                    bean.status = "complete";
                    bean.filePath = voiceFilePath;
                    // Both fields carry the same local file path.
                    bean.fileUrl = voiceFilePath;
                    callBack1.onSuccess(bean);
                    // The recorder is released after a successful result. The next recordBegin
                    // calls init again below, as it does on every call.
                    audioRecordManager.releaseAudioRecorder();
                    clearAudioRecordCallbacks();
                }
            });
        }
        // The caller's maxDuration is applied to each session, and the minimum duration is set to
        // 0.
        audioRecordManager.setMaxDuration(maxDuration);
        audioRecordManager.setMinDuration(0);
        // Recording starts only from inited. A permission denial reports -1 through the "start"
        // callback and clears both callbacks.
        audioRecordManager.init(new InitListener() {
            @Override
            public void permissionDeny() {
                CallBack<AudioRecordCallbackBean> callBack1 = audioRecordCallbacks.get("start");
                if (callBack1 == null) {
                    return;
                }
                callBack1.onError(-1, "未授权使用麦克风");
                clearAudioRecordCallbacks();
            }

            @Override
            public void inited(boolean b) {
                audioRecordManager.startRecord();
            }
        });
    }

    private void clearAudioRecordCallbacks() {
        audioRecordCallbacks.remove("start");
        audioRecordCallbacks.remove("stop");
    }

    @Override
    public void recordStop(Activity activity, CallBack<AudioRecordCallbackBean> callBack) {
        // Stopping needs a manager whose recorder reports as initialised. Otherwise the call fails
        // at once with -3 and nothing is stored.
        if (audioRecordManager == null || !audioRecordManager.isRecordInit()) {
            callBack.onError(-3, "请先开始录音");
            return;
        }
        activityWeakReference = new WeakReference<>(activity);
        // The result arrives later through AudioRecordFinish, which checks this "stop" callback
        // first.
        audioRecordCallbacks.put("stop", callBack);
        audioRecordManager.stopRecord();
    }

    @Override
    public void recordRelease(Context context) {
        // Releases only when a recorder exists and reports as initialised. The activity reference
        // is cleared only in that case.
        if (audioRecordManager != null && audioRecordManager.isRecordInit()) {
            audioRecordManager.releaseAudioRecorder();
            activityWeakReference = null;
        }
    }

    @Override
    public void audioPlay(Context context, String path, boolean loop, boolean reload, CallBack<AudioRecordCallbackBean> callBack) {
        if (TextUtils.isEmpty(path)) {
            callBack.onError(-1, "url is Empty");
            return;
        }
        audioPlayManager = AudioPlayManager.getInstance();
        // If the player exists, the path matches the one playing and reload is false, the current
        // player resumes instead of restarting. In that case the callback is never invoked.
        if (audioPlayManager.getMediaPlayer() != null && path.equals(audioPlayManager.get_playingPath()) && !reload) {
            audioPlayManager.resumePlay();
            return;
        }
        // The same callback receives "start" and then "complete". onStop reports nothing.
        audioPlayManager.startPlay(context, path, loop, new IAudioPlayListener() {
            @Override
            public void onStart(String audioPath) {
                AudioRecordCallbackBean callbackBean = new AudioRecordCallbackBean();
                callbackBean.status = "start";
                callBack.onSuccess(callbackBean);
            }

            @Override
            public void onStop(String audioPath) {
            }

            @Override
            public void onComplete(String audioPath) {
                AudioRecordCallbackBean callbackBean = new AudioRecordCallbackBean();
                callbackBean.status = "complete";
                callBack.onSuccess(callbackBean);
            }
        });
    }

    @Override
    public void audioPause(Context context, CallBack<AudioRecordCallbackBean> callBack) {
        // Before the first audioPlay this does nothing. It never invokes the callback in either
        // case.
        if (audioPlayManager != null) {
            audioPlayManager.pausePlay();
        }
    }

    @Override
    public void audioResume(Context context, CallBack<AudioRecordCallbackBean> callBack) {
        if (audioPlayManager != null) {
            audioPlayManager.resumePlay();
        }
    }

    @Override
    public void audioStop(Context context, CallBack<AudioRecordCallbackBean> callBack) {
        // Fails with -4 only when audioPlay has never run on this instance. Otherwise it stops
        // playback and reports success with a null bean.
        if (audioPlayManager == null) {
            callBack.onError(-4, "暂无播放音频");
            return;
        }
        audioPlayManager.stopPlay();
        callBack.onSuccess(null);
    }

    @Override
    public void audioRelease(Context context) {
        // Release stops playback but leaves audioPlayManager assigned, so later pause, resume or
        // stop calls still reach the singleton.
        if (audioPlayManager != null) {
            audioPlayManager.stopPlay();
        }
    }
}
