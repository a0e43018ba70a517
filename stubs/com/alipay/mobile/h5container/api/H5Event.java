// Stand-in for one Nebula event: an action a page calls (or the container raises) with its JSON params.
package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public class H5Event {

    private final String mAction;
    private final JSONObject mParam;
    private final H5CoreNode mTarget;
    private final Activity mActivity;

    public H5Event(String action, JSONObject param, H5CoreNode target, Activity activity) {
        mAction = action;
        mParam = param == null ? new JSONObject() : param;
        mTarget = target;
        mActivity = activity;
    }

    public String getAction() {
        return mAction;
    }

    public JSONObject getParam() {
        return mParam;
    }

    /** The node that raised the event, usually the page. */
    public H5CoreNode getTarget() {
        return mTarget;
    }

    public Activity getActivity() {
        return mActivity;
    }
}
