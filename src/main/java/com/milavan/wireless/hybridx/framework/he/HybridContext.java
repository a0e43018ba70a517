/*
 * Holds the fixed facts of one call (the two contexts, domain, method, raw params and opts
 * strings), plus a mutable extra-info map and the CustomApi that HeManager.process sets before
 * invoking. Subclasses supply containerType and the four answer methods of IHybridContext;
 * everything else comes from the constructor's values.
 */
package com.milavan.wireless.hybridx.framework.he;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the containers' call contexts; a container only supplies the answer channel.
 */
public abstract class HybridContext implements IHybridContext {

    private final Context mContext;
    private final Activity mActivity;
    private final String mDomain;
    private final String mMethod;
    private final String mParams;
    private final String mOpts;
    /**
     * getExtraInfo returns this HashMap itself, so every holder of the context reads and changes
     * the same map without synchronization.
     */
    private final Map<String, Object> mExtraInfo = new HashMap<>();
    /**
     * Package-private: set by HeManager.process and read by ActivityForResultUtil; null until the
     * call is dispatched.
     */
    CustomApi mCustomApi;

    public HybridContext(Context context, Activity activity, String domain, String method, String params, String opts) {
        mContext = context;
        mActivity = activity;
        mDomain = domain;
        mMethod = method;
        mParams = params;
        mOpts = opts;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Containers that only know a Context (Weex, WindVane) hand no Activity on; the Context is
     * then the page's Activity.
     */
    @Override
    public Activity getActivity() {
        if (mActivity == null && mContext instanceof Activity) {
            return (Activity) mContext;
        }
        return mActivity;
    }

    @Override
    public String getDomain() {
        return mDomain;
    }

    @Override
    public String getMethod() {
        return mMethod;
    }

    @Override
    public String getParams() {
        return mParams;
    }

    @Override
    public String getOpts() {
        return mOpts;
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        return mExtraInfo;
    }

    @Override
    public String toString() {
        // HeManager's failure log prints this, so the params text appears in logs.
        return "(" + mDomain + "," + mMethod + "," + mParams + "," + mOpts + ")";
    }
}
