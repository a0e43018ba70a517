/*
 * Holds the log tag, the context and the MTOP-type request test that the interceptors share. Its
 * own intercept returns null without proceeding, so a subclass must override it to pass requests
 * on.
 */
package com.tmall.wireless.disguiser.interceptors;

import android.content.Context;
import android.util.Log;

import anet.channel.request.Request;

import anetwork.channel.interceptor.Interceptor;

import java.util.concurrent.Future;

public class BaseInterceptor implements Interceptor {
    String TAG;
    Context mContext;
    public  BaseInterceptor(Context context){
        // The tag uses the runtime subclass name, so each interceptor logs under its own tag.
        TAG="TMDisguiser_"+this.getClass().getSimpleName();
        mContext=context;
        Log.d(TAG,this.getClass().getSimpleName()+" has been constructed");
    }
    /**
     * A request counts as MTOP-type if any one of three tests holds: the user-agent header
     * contains MTOPSDK, the path contains mtop, or the host contains the fixed host string.
     */
    public boolean isMtopRequest(Request request) {
        boolean headerCheck=request.getHeaders().containsKey("user-agent")&&
                request.getHeaders().get("user-agent").contains("MTOPSDK");

        boolean pathCheck=request.getUrl().getPath().contains("mtop");

        boolean hostCheck=request.getUrl().getHost().contains("restapi.ele.me");

        return headerCheck||pathCheck||hostCheck;
    }

    @Override
    public Future intercept(Chain chain) {
        return null;
    }
}
