/*
 * Contract for video playback, voice recording and audio playback. Recording goes through
 * recordBegin and then recordStop, both reporting via callbacks. recordRelease and audioRelease
 * take only a Context and report nothing back. Initer registers MediaService under it.
 */
package com.milavan.wireless.hybridx.ecology.api.media;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.media.bean.AudioRecordCallbackBean;
import com.milavan.wireless.hybridx.ecology.api.media.bean.MediaCallbackBean;
import com.milavan.wireless.hybridx.ecology.api.media.bean.PlayParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;

public interface IMediaService extends IProvider {

    /**
     * Video play reports through MediaCallbackBean, while every recording and audio call below
     * reports through AudioRecordCallbackBean.
     */
    void play(Activity activity, PlayParams playParams, CallBack<MediaCallbackBean> callback);

    void recordBegin(Activity activity, int maxDuration, CallBack<AudioRecordCallbackBean> callback);

    void recordStop(Activity activity, CallBack<AudioRecordCallbackBean> callback);

    void recordRelease(Context context);

    void audioPlay(Context context, String url, boolean loop, boolean reload, CallBack<AudioRecordCallbackBean> callback);

    void audioPause(Context context, CallBack<AudioRecordCallbackBean> callback);

    void audioResume(Context context, CallBack<AudioRecordCallbackBean> callback);

    void audioStop(Context context, CallBack<AudioRecordCallbackBean> callback);

    void audioRelease(Context context);
}
