/*
 * Turns MTOP callbacks into EventBus posts on the bus that BaseMTopBusiness injects. Every error
 * fills and posts one shared ErrorEvent. A success posts the parsed response object itself, after
 * first copying the response's api, ret, codes and request type into it when it is a BaseResponse.
 * BaseMTopBusiness.onEvent then relays the errors to its Callback. setEventBus must have run
 * before any callback arrives, because each handler posts to mEventBus.
 */
package com.milavan.tmsx.app.android.sdk.mtop;

import android.content.Context;

import com.milavan.tmsx.app.android.sdk.mtop.event.ErrorEvent;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class BaseBusinessListener extends BaseRemoteBusinessListener {
    private static final String TAG = "BaseBusinessListener";

    /**
     * One event instance is reused for every error, so each post overwrites the previous fields.
     * isNetworkError is set true in onNoNetWorkError and set back to false by the other error
     * callbacks.
     */
    private ErrorEvent event;

    public BaseBusinessListener(Context context) {
        super(context);
        event = new ErrorEvent();
    }

    @Override
    public void onError(MtopResponse response, Object reqContext, int requestType) {
        // errorType is the same as in onSystemError. Only onNoNetWorkError sets a different type
        // and sets the network flag.
        event.setApi(response.getApi());
        event.setRet(response.getRet());
        event.setErrorType(MtopConstant.MTOP_SYSTEM_ERROR);
        // The flag is reset explicitly because the reused event may still be true from an earlier
        // network failure.
        event.setIsNetworkError(false);
        event.setRetCode(response.getRetCode());
        event.setRetMsg(response.getRetMsg());
        event.setRequestType(requestType);

        // Subscribers receive the same object on every error, so any reference they keep changes
        // when the next error is posted.
        mEventBus.post(event);
    }

    @Override
    public void onSystemError(MtopResponse response, Object reqContext, int requestType) {
        event.setApi(response.getApi());
        event.setRet(response.getRet());
        event.setRetCode(response.getRetCode());
        event.setRetMsg(response.getRetMsg());
        event.setErrorType(MtopConstant.MTOP_SYSTEM_ERROR);
        event.setIsNetworkError(false);
        event.setRequestType(requestType);

        mEventBus.post(event);
    }

    @Override
    public void onSuccess(MtopResponse response, BaseOutDo bod, Object reqContext, int requestType) {
        // Only a body that extends BaseResponse is filled in this way; other BaseOutDo types are
        // posted unchanged.
        if (bod instanceof BaseResponse) {
            BaseResponse baseResponse = (BaseResponse) bod;
            baseResponse.setApi(response.getApi());
            baseResponse.setRet(response.getRet());
            baseResponse.setRetCode(response.getRetCode());
            baseResponse.setRetMsg(response.getRetMsg());
            baseResponse.setRequestType(requestType);

            Object obj = baseResponse.getData();
            // Passes the request type on to the data payload, so a subscriber that holds only the
            // data can still tell which request produced it.
            if (obj != null && obj instanceof BaseResponseData) {

                ((BaseResponseData) obj).setRequestType(baseResponse.getRequestType());
            }
        }

        // EventBus delivers the body to the subscribers registered for its runtime class.
        mEventBus.post(bod);
    }

    @Override
    public void onNoNetWorkError(MtopResponse response, Object reqContext, int requestType) {
        event.setApi(response.getApi());
        event.setRet(response.getRet());
        event.setRetCode(response.getRetCode());
        event.setRetMsg(response.getRetMsg());
        event.setErrorType(MtopConstant.NETWORK_UNAVAILABLE);
        event.setRequestType(requestType);
        event.setIsNetworkError(true);

        mEventBus.post(event);
    }
}
