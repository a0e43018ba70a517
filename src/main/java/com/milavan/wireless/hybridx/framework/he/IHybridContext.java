/*
 * HybridContext is the base the framework builds on. CustomApi's _successKeepAlive and
 * _failureKeepAlive use the KeepAlive methods, and every answer passed to these methods is an
 * HxResultUtil JSON string.
 */
package com.milavan.wireless.hybridx.framework.he;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * One JS call: where it came from, what it asks for, and the channel to answer on.
 */
public interface IHybridContext {

    Context getContext();

    Activity getActivity();

    String getDomain();

    String getMethod();

    String getParams();

    String getOpts();

    Map<String, Object> getExtraInfo();

    String containerType();

    void onSuccess(String message);

    void onFailure(String message);

    void onSuccessKeepAlive(String message);

    void onFailureKeepAlive(String message);
}
