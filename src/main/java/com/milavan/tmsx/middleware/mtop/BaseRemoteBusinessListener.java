/*
 * Adapts the MTOP IRemoteBaseListener callbacks, which take requestType first, into four abstract
 * handlers that take it last. System errors are split three ways, and repeated expired-cache
 * successes are filtered out before onSuccess. BaseMTopBusiness sets mEventBus, giving subclasses
 * the owning object's private bus.
 */
package com.milavan.tmsx.middleware.mtop;

import android.content.Context;
import android.content.Intent;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import de.greenrobot.event.EventBus;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 提供定制化能力，其他BusinessListener类调用请继承此类
 */
public abstract class BaseRemoteBusinessListener implements IRemoteBaseListener {

    protected EventBus mEventBus;
    protected Context mContext;
    /**
     * True after an expired-cache success has been delivered; any other success resets it.
     */
    private boolean isExpireCache;

    public BaseRemoteBusinessListener(Context context) {
        mContext = context;
    }

    @Override
    public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
        // An invalid session only sends a broadcast with the session-expired action, and only when
        // a context exists; no abstract handler runs for it. Network errors go to onNoNetWorkError
        // and all others to onSystemError.
        if (mtopResponse.isSessionInvalid()) {
            Intent intent = new Intent();
            intent.setAction("com.milavan.android.SESSION_EXPIRED");
            if (mContext!=null) {
                mContext.sendBroadcast(intent);
            }
        }else if(mtopResponse.isNetworkError()) {
            onNoNetWorkError(mtopResponse, requestContext, requestType);
        }else {
            onSystemError(mtopResponse, requestContext, requestType);
        }
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
        // Example: expired cache, expired cache, fresh result delivers the first and third; the
        // second is skipped because the flag is already set.
        if (mtopResponse.getSource().equals(MtopResponse.ResponseSource.EXPIRED_CACHE)) {
            if(!isExpireCache) {
                onSuccess(mtopResponse, baseOutDo, requestContext, requestType);
            }
            isExpireCache = true;
        }else {
            isExpireCache = false;
            onSuccess(mtopResponse, baseOutDo, requestContext, requestType);
        }
    }

    @Override
    public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
        onError(mtopResponse, requestContext, requestType);
    }

    public void setEventBus(EventBus eventBus) {
        mEventBus = eventBus;
    }

    /**
     * 请求网络正常返回的情况
     *
     * @param mtopResponse
     * @param baseOutDo
     * @param requestContext
     * @param requestType
     */
    public abstract void onSuccess(MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext, int requestType);


    /**
     * 错误返回的情况
     *
     * @param mtopResponse
     * @param requestContext
     * @param requestType
     */
    public abstract void onError(MtopResponse mtopResponse, Object requestContext, int requestType);

    /**
     * 系统错误返回的情况
     *
     * @param mtopResponse
     * @param requestContext
     * @param requestType
     */
    public abstract void onSystemError(MtopResponse mtopResponse, Object requestContext, int requestType);

    /**
     * 无网络返回的情况
     *
     * @param mtopResponse
     * @param requestContext
     * @param requestType
     */
    public abstract void onNoNetWorkError(MtopResponse mtopResponse, Object requestContext, int requestType);
}
