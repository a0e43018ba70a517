/*
 * Singleton facade between HxMediaApi and the media service held in iMediaService. getService and
 * getServiceName expose that field and the IMediaService simple name to HxApiSdk. Every public
 * method first calls the inherited checkService with its own operation name, and forwards its
 * arguments unchanged only when that returns true. When checkService returns false the call is
 * dropped, and the callback passed in is never invoked.
 */
package com.milavan.wireless.hybridx.ecology.api.media;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.milavan.wireless.hybridx.ecology.api.HxApiSdk;
import com.milavan.wireless.hybridx.ecology.api.media.bean.AudioRecordCallbackBean;
import com.milavan.wireless.hybridx.ecology.api.media.bean.MediaCallbackBean;
import com.milavan.wireless.hybridx.ecology.api.media.bean.PlayParams;
import com.milavan.wireless.hybridx.framework.he.CallBack;
import com.milavan.wireless.hybridx.framework.he.exception.HeApiException;

public class HxMediaSdk extends HxApiSdk {


    /**
     * The private constructor leaves getInstance as the only way to obtain an instance.
     */
    private HxMediaSdk() {
    }

    public static HxMediaSdk getInstance() {
        return HxMediaSdk.InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM initializes InstanceHolder on the first getInstance call, so the
     * single instance is created lazily and only once.
     */
    private static class InstanceHolder {
        static HxMediaSdk INSTANCE = new HxMediaSdk();
    }


    /**
     * The service every public method delegates to. getService hands it to the base class as an
     * IProvider.
     */
    IMediaService iMediaService;


    @Override
    public IProvider getService() {
        return iMediaService;
    }

    @Override
    public String getServiceName() {
        // Yields "IMediaService", which names the service for the base class.
        return IMediaService.class.getSimpleName();
    }


    public void play(Activity activity, PlayParams params, CallBack<MediaCallbackBean> callback) throws HeApiException {
        // The string is the operation name given to checkService, and each method passes its own
        // name.
        if (checkService("play")) {
            iMediaService.play(activity, params, callback);
        }
    }

    public void recordBegin(Activity activity, int maxDuration, CallBack<AudioRecordCallbackBean> callback) {
        if (checkService("recordBegin")) {
            iMediaService.recordBegin(activity, maxDuration, callback);
        }
    }

    public void recordStop(Activity activity, CallBack<AudioRecordCallbackBean> callback) {
        if (checkService("recordStop")) {
            iMediaService.recordStop(activity, callback);
        }
    }

    public void recordRelease(Context context) {
        if (checkService("recordRelease")) {
            iMediaService.recordRelease(context);
        }
    }

    /**
     * All audio options, url, isCycle and reStart, pass straight through, and HxMediaApi has
     * already rejected an empty url.
     */
    public void audioPlay(Context context, String url, boolean isCycle, boolean reStart, CallBack<AudioRecordCallbackBean> callback) {
        if (checkService("audioPlay")) {
            iMediaService.audioPlay(context, url, isCycle, reStart, callback);
        }
    }

    public void audioPause(Context context, CallBack<AudioRecordCallbackBean> callback) {
        if (checkService("audioPause")) {
            iMediaService.audioPause(context, callback);
        }
    }

    public void audioResume(Context context, CallBack<AudioRecordCallbackBean> callback) {
        if (checkService("audioResume")) {
            iMediaService.audioResume(context, callback);
        }
    }

    public void audioStop(Context context, CallBack<AudioRecordCallbackBean> callback) {
        if (checkService("audioStop")) {
            iMediaService.audioStop(context, callback);
        }
    }

    public void audioRelease(Context context) {
        if (checkService("audioRelease")) {
            iMediaService.audioRelease(context);
        }
    }
}
