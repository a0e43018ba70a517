/*
 * Adapts the MTOP IRemoteBaseListener callbacks, which pass requestType first, onto four abstract
 * handlers that take (response, handler, requestType). It sorts system errors into session expiry,
 * network failure and other failures, and it suppresses repeated expired-cache successes.
 * BaseMTopBusiness injects the EventBus afterwards, for subclasses to post on.
 */
package com.milavan.tmsx.app.android.sdk.mtop;

import android.content.Context;
import android.content.Intent;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import de.greenrobot.event.EventBus;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class BaseRemoteBusinessListener implements IRemoteBaseListener {

    protected EventBus mEventBus;
    protected Context mContext;
    /**
     * True after an expired-cache success has been delivered; any success from another source
     * resets it.
     */
    private boolean isExpireCache;

    public BaseRemoteBusinessListener(Context context) {
        this.mContext = context;
    }

    public void setEventBus(EventBus eventBus) {
        this.mEventBus = eventBus;
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object handler) {
        // Session expiry is sent as a broadcast Intent with ACTION_SESSION_EXPIRED and reaches no
        // abstract handler. With a null context, nothing is sent.
        if (response.isSessionInvalid()) {
            Intent intent = new Intent();
            intent.setAction(MtopConstant.ACTION_SESSION_EXPIRED);
            if (mContext != null) {
                mContext.sendBroadcast(intent);
            }
        } else if(response.isNetworkError()) {
            onNoNetWorkError(response, handler, requestType);
        } else {
            onSystemError(response, handler, requestType);
        }
    }


    @Override
    public void onSuccess(int requestType, MtopResponse response,
                          BaseOutDo data, Object handler) {
        // 过期缓存只分发一次
        if (response.getSource().equals(MtopResponse.ResponseSource.EXPIRED_CACHE)) {
            if (!isExpireCache) {
                onSuccess(response, data, handler, requestType);
            }
            isExpireCache = true;
        } else {
            isExpireCache = false;
            onSuccess(response, data, handler, requestType);
        }
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object handler) {
        // Business errors pass straight through, with only the order of the arguments changed.
        onError(response, handler, requestType);
    }

    public abstract void onSystemError(MtopResponse response,
                                       Object handler, int requestType);

    public abstract void onNoNetWorkError(MtopResponse response,
                                          Object handler, int requestType);

    public abstract void onSuccess(MtopResponse response, BaseOutDo data,
                                   Object handler, int requestType);

    public abstract void onError(MtopResponse response, Object handler, int requestType);

}
