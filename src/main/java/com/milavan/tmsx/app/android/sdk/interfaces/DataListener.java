/*
 * Declares the listener that receives pushed SDK data as a WrappedData, with int constants 1 to 9
 * naming the kinds of update.
 */
package com.milavan.tmsx.app.android.sdk.interfaces;

import com.milavan.tmsx.app.android.sdk.WrappedData;

/**
 * 数据监听器
 */
public interface DataListener {

    int TYPE_ALL = 1;
    int TYPE_TASK = 2;
    int TYPE_NEW_TASK = 3;
    int TYPE_UPDATE_TASK = 4;
    int TYPE_CLOSE_TASK = 5;
    int TYPE_FINISH_TASK = 6;
    int TYPE_LOGIN = 7;
    int TYPE_REQ_ERROR = 8;
    int TYPE_SITE_DELETE = 9;

    void notifyData(WrappedData data);

}
