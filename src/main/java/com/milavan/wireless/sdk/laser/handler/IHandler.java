/*
 * Contract for every scanner handler: handle starts delivering results to the callback, unHandle
 * stops it, and the flags gate delivery.
 */
package com.milavan.wireless.sdk.laser.handler;

import android.content.Context;

import com.milavan.wireless.sdk.laser.LaserScanCallback;

public interface IHandler {
    void handle(Context context, LaserScanCallback callback);

    void unHandle(Context context, LaserScanCallback callback);

    void enable(boolean enable);

    void setAutoSeizeFocus(boolean autoSeizeFocus);
}
