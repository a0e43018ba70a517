/*
 * Gives MTOP-type requests a FuzzCallback when fuzzing is on globally or for this path, but only
 * when no stored mock data exists for the request. Other requests proceed unchanged.
 */
package com.tmall.wireless.disguiser.interceptors;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import anet.channel.request.Request;

import anetwork.channel.interceptor.Callback;

import com.tmall.wireless.disguiser.callback.FuzzCallback;
import com.tmall.wireless.disguiser.util.TMDisguiserMockUtil;

import java.util.concurrent.Future;

public class FuzzInterceptor extends BaseInterceptor {

    public FuzzInterceptor(Context context) {
        super(context);
    }

    public Future intercept(Chain chain) {
        Request request = chain.request();
        Callback callback = chain.callback();
        boolean hasOriginData;
        boolean isInfoModify;
        boolean isNeedFuzz;
        // The full URL, with its query, is the mock lookup key, and the path is the fuzz key.
        String urlPath = request.getUrlString();
        String api = request.getUrl().getPath();
        boolean isMtopRequest = isMtopRequest(request);

        if (!isMtopRequest) {
            return chain.proceed(request, callback);
        }

        isNeedFuzz = TMDisguiserMockUtil.isGlobalFuzz(mContext);
        isInfoModify = TMDisguiserMockUtil.isFuzzed(mContext, api);
        // The lookup passes a null body, so only the URL and path take part. A request that
        // already has mock data is not wrapped here.
        hasOriginData = !TextUtils.isEmpty(TMDisguiserMockUtil.getOriginData(this.mContext, urlPath, null,api));
        if ((isNeedFuzz || isInfoModify) && !hasOriginData) {
            Log.d(TAG, "The request needs be fuzzed: "+api);
            callback = new FuzzCallback(chain);
            Log.d(TAG,"Fuzz callback has been created: " + api);
        }

        return chain.proceed(request, callback);
    }

}
