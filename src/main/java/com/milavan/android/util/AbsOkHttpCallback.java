/*
 * Adapts OkHttp's asynchronous Callback to LinkCallback events: a subclass turns the raw Response
 * into a typed LinkResponse, and both outcomes are posted to the given Handler, so LinkCallback
 * runs on that handler's thread. The request tag, which OkHttpUtil attaches when it builds the
 * request, comes back as the LinkRequest argument. Elapsed time is logged for both outcomes.
 */
package com.milavan.android.util;

import android.os.Handler;

import com.milavan.android.link.LinkCallback;
import com.milavan.android.link.LinkRequest;
import com.milavan.android.link.LinkResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class AbsOkHttpCallback<T extends LinkResponse> implements Callback {

    private static final String TAG = "AbsOkHttpCallback";

    protected LinkCallback mCallback;
    protected Class<T> mClazz;
    protected Handler mHandler;
    /**
     * Set in the constructor, so the logged cost runs from creating this callback until OkHttp
     * reports back.
     */
    private long mStartTimeMs;

    protected AbsOkHttpCallback(LinkCallback callback, Class<T> clazz, Handler handler) {
        this.mHandler = handler;
        this.mCallback = callback;
        this.mClazz = clazz;
        this.mStartTimeMs = System.currentTimeMillis();
    }

    /**
     * Runs on OkHttp's callback thread before anything is posted, so the body is parsed off the
     * handler thread.
     */
    protected abstract T getLinkResponse(Response response, Class<T> clazz);

    @Override
    public void onFailure(Call call, final IOException e) {
        outputPerformanceInfo();
        if (mCallback != null) {
            final Object tag = call.request().tag();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    LinkResponse errorResponse = Utils.getErrorResponse("error_http_exception",
                            e.getMessage(), mClazz);
                    // The tag must be a LinkRequest or null; anything else throws
                    // ClassCastException inside the posted Runnable.
                    mCallback.onFailure((LinkRequest)tag, errorResponse.getErrorCode(), errorResponse.getErrorMessage());
                }
            });
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        outputPerformanceInfo();
        if (mCallback != null) {
            final Object tag = call.request().tag();
            final T linkResponse = getLinkResponse(response, mClazz);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onSuccess((LinkRequest)tag, linkResponse);
                }
            });
        } else {
            // No callback will read the body, so it is closed here.
            response.close();
        }
    }

    private void outputPerformanceInfo() {
        LogUtil.d(TAG, "httpAsync cost " + (System.currentTimeMillis() - mStartTimeMs) + " ms");
    }
}
