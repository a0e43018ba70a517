/*
 * Turns an mtop result into a typed callback. On success it converts the response data into
 * outClass on the calling thread, then posts to the main looper, where the listener receives
 * either the object or an error.
 */
package com.milavan.bgx.mtop;

import android.os.Handler;
import android.os.Looper;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.util.MtopConvert;

/**
 * Converts the body of a successful call into the output class and hands it to the listener on
 * the main thread; a failed or unconvertible call goes to onFail.
 */
public class CNMtopDOParser<T extends BaseOutDo> implements IMtopResultParser {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ICNNetWorkResultListener<T> listener;
    private final Class<T> outClass;

    public CNMtopDOParser(ICNNetWorkResultListener<T> listener, Class<T> outClass) {
        this.listener = listener;
        this.outClass = outClass;
    }

    @Override
    public void onMtopResponse(final CNMtopResult result) {
        // With no listener or no result there is nobody to notify or nothing to report, so nothing
        // is posted.
        if (listener == null || result == null) {
            return;
        }
        // Parsing runs on the calling thread before posting, keeping it off the main looper's
        // queue; a null from jsonToOutputDO becomes PARSE_ERROR in the posted runnable.
        final T data = result.isSuccess()
                ? outClass.cast(MtopConvert.jsonToOutputDO(result.getResponseData(), outClass)) : null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    listener.onSuccess(data);
                } else if (result.isSuccess()) {
                    listener.onFail("PARSE_ERROR", "返回数据解析失败", result.getErrorDomain());
                } else {
                    listener.onFail(result.getErrorCode(), result.getErrorMsg(), result.getErrorDomain());
                }
            }
        });
    }
}
